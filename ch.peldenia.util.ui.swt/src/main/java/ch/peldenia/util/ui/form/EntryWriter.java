package ch.peldenia.util.ui.form;

/**
 * Helper class to write entries to a html text. It does not use a string buffer, but just
 * concatenates the Strings to keep it simple.
 */
public final class EntryWriter {
	private final int fLabelWidth;

	public static EntryWriter getWriter(final int labelWidth) {
		return new EntryWriter(labelWidth);
	}

	private EntryWriter(final int labelWidth) {
		fLabelWidth = labelWidth;
	}

	public String br() {
		return "<br/>";
	}

	public String entry(final String label, final String value) {
		// A null value drops the entry entirely. An empty value becomes a single space so the item
		// still has a body.
		if (value == null) {
			return "";
		}
		String innerValue = value;
		if (innerValue.isEmpty()) {
			innerValue = " ";
		}
		// The label width and the label go into attributes, and the value becomes the item body.
		return String.format("<li style=\"text\" indent=\"%s\" value=\"%s\">%s</li><br/>", fLabelWidth, label,
				innerValue);
	}

	public String heading(final String label) {
		return br() + "<p><b>" + label + "</b></p>" + br();
	}
}
