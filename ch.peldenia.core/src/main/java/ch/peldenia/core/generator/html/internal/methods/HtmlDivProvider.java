package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.design.OffMode;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.generator.html.internal.IContextProvider;

import java.util.List;

/**
 * The HTML div provider is a freemarker method model. This method ist used to generate
 * HTML content for a web page. It will generate the web page decoration like portlet
 * and logo etc.
 */
public final class HtmlDivProvider extends AbstractMethodModel {

	private static final String ARG_NAME_PREFIX = "arg";

	private final ContentElement fElement;
	/**
	 * Must be set through setDesign before exec handles a page that lacks the element.
	 */
	private IDesignTheme fDesignTheme;

	/**
	 * Default constructor
	 * 
	 * @param contextProvider
	 *            the context provider
	 * @param element
	 *            is the element to be generated
	 */
	public HtmlDivProvider(IContextProvider contextProvider, ContentElement element) {
		super(contextProvider);
		fElement = element;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(List arguments) {
		IHtmlPageContent content = (IHtmlPageContent) getFreemarkerContext()
				.getModelObject("page");
		// When the page lacks the element, its off mode chooses between no output and an empty
		// placeholder div.
		if (!content.hasElement(fElement)) {
			final OffMode mode = fDesignTheme.getOffMode(fElement);
			if (mode == OffMode.Remove) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			// The placeholder id is the string form of the element.
			sb.append("<div id=\"").append(fElement).append("\">");
			sb.append("</div>");
			return sb.toString();
		}
		return insertContent(arguments);
	}

	/**
	 * Sets the design.
	 * 
	 * @param designTheme
	 *            design technology of the project.
	 */
	public void setDesign(IDesignTheme designTheme) {
		fDesignTheme = designTheme;
	}

	private void addArgsToModel(List<Object> args) {
		if (args.isEmpty()) {
			return;
		}

		for (int i = 0; i < args.size(); i++) {
			// Arguments are exposed by position as strings, e.g. two arguments become arg0 and
			// arg1.
			getFreemarkerContext().putInModel(ARG_NAME_PREFIX + i,
					args.get(i).toString());
		}
	}

	private CharSequence insertContent(List<Object> args) {
		addArgsToModel(args);
		try {
			return getFreemarkerContext().process(fElement.getTemplate())
					.toString();
		} finally {
			// Removed in finally so the arguments do not stay in the model for later templates,
			// even when processing fails.
			removeArgsFromModel(args);
		}

	}

	private void removeArgsFromModel(List<Object> args) {
		if (args.isEmpty()) {
			return;
		}
		for (int i = 0; i < args.size(); i++) {
			getFreemarkerContext().removeFromModel(ARG_NAME_PREFIX + i);
		}

	}
}
