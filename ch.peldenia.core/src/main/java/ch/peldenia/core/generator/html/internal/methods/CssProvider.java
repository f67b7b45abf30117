package ch.peldenia.core.generator.html.internal.methods;

import ch.peldenia.core.generator.html.IHtmlPageContent;

import freemarker.template.TemplateMethodModel;

import java.util.List;

/**
 * This is the Freemarker that extends a css model can return the content of a css
 * file or the file name of a css file.
 */
public final class CssProvider implements TemplateMethodModel {

	private final boolean fScreenMode;
	/**
	 * Must be set through setPage before exec runs, otherwise exec fails on a null page.
	 */
	private IHtmlPageContent fPage;

	/**
	 * Default constructor.
	 * 
	 * @param isScreenMode
	 *            <code>true</code> if the method returns the file name of the css
	 *            file. <code>false</code> if the method returns the print css.
	 */
	public CssProvider(boolean isScreenMode) {
		fScreenMode = isScreenMode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object exec(@SuppressWarnings("unused") List arguments) {
		// Screen mode yields the CSS file name; otherwise the print CSS itself is returned.
		return fScreenMode ? fPage.getCssFileName() : fPage.getPrintCss();
	}

	/**
	 * Set the working page.
	 * 
	 * @param page
	 *            is the page.
	 */
	public void setPage(IHtmlPageContent page) {
		fPage = page;
	}
}
