package ch.peldenia.util.html;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes HTML. {@link #tag(String, String...)} opens an element, {@link #endTag()} closes the one
 * opened last. Text is written as given.
 */
public class HTMLCodeWriter {

	private static final String[] VOID_ELEMENTS = { "area", "base", "br", "col", "embed", "hr", "img", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"input", "link", "meta", "param", "source" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final StringBuilder fCode = new StringBuilder();

	private final Deque<String> fOpenTags = new ArrayDeque<String>();

	/**
	 * Opens an element. An empty element such as <code>img</code> is written closed at once; its
	 * {@link #endTag()} writes nothing.
	 * 
	 * @param attributes
	 *            names and values, in turns
	 */
	public HTMLCodeWriter tag(String name, String... attributes) {
		boolean isVoid = isVoid(name);
		writeStartTag(name, attributes, isVoid);
		fOpenTags.push(isVoid ? "" : name); //$NON-NLS-1$
		return this;
	}

	/**
	 * Writes an element that has no content, e.g. <code>&lt;br /&gt;</code>.
	 */
	public HTMLCodeWriter selfClosingTag(String name, String... attributes) {
		writeStartTag(name, attributes, true);
		return this;
	}

	/**
	 * Closes the element opened last.
	 */
	public HTMLCodeWriter endTag() {
		String name = fOpenTags.pop();
		if (name.length() > 0) {
			fCode.append("</").append(name).append('>'); //$NON-NLS-1$
		}
		return this;
	}

	public HTMLCodeWriter text(CharSequence text) {
		fCode.append(text);
		return this;
	}

	public String getCode() {
		return fCode.toString();
	}

	@Override
	public String toString() {
		return getCode();
	}

	private void writeStartTag(String name, String[] attributes, boolean closed) {
		fCode.append('<').append(name);
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			fCode.append(' ').append(attributes[i]).append("=\"") //$NON-NLS-1$
					.append(attributes[i + 1] == null ? "" : attributes[i + 1].replace("\"", "&quot;")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append('"');
		}
		fCode.append(closed ? " />" : ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static boolean isVoid(String name) {
		for (String element : VOID_ELEMENTS) {
			if (element.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

}
