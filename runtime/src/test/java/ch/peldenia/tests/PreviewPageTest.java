/*
 * Adds a text paragraph to the home page of a new project, selects that page and runs the preview
 * action on the UI thread. It then looks for a Browser inside the active editor's widget and polls
 * until the browser's HTML holds the paragraph. A script is then polled for the list styles of the
 * navigation items. Last, the test checks that the URL is a localhost address which the Apache
 * service maps back to the home page.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.apache.IApacheService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.actions.PreviewAction;
import ch.peldenia.core.ui.views.preview.PreviewEditor;
import ch.peldenia.paragraph.text.ITextParagraph;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.junit.Test;

/**
 * The toolbar's preview action opens the preview editor on the selected page of a new project; its browser shows
 * the page generated for it, served by the project's local web server, its menu items without list bullets.
 */
public class PreviewPageTest {

	@Test
	public void previewShowsTheGeneratedPageFromTheLocalServer() throws Exception {
		Program.addToHomePage("previewed", ITextParagraph.TYPE_ID, (transaction, paragraph) ->
				((ITextParagraph) paragraph).changeContent(transaction, "<p>Words in the preview</p>"));
		INavigationPage home = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getRootPage();

		// The selection comes before PreviewAction.run, because the test expects the opened
		// preview to show the selected page.
		Browser browser = Ui.sync(() -> {
			PeldeniaWorkbench.selectNavigationElement(home);
			new PreviewAction().run();
			IEditorPart editor = Program.window().getActivePage().getActiveEditor();
			assertEquals(PreviewEditor.ID, editor.getSite().getId());
			// The Browser sits somewhere below the part's widget, so find searches that widget's
			// subtree; a null result fails the next assertion with the error text.
			return find((Control) editor.getSite().getService(MPart.class).getWidget());
		});
		assertNotNull("no browser in the preview" + Ui.errorText(), browser);
		String text = Ui.waitFor("the preview page", () -> {
			String shown = browser.getText();
			return shown.contains("Words in the preview") ? shown : null;
		});
		assertTrue(text, text.contains("<p>Words in the preview</p>"));
		// The script returns null until the document is complete and at least one navigation item
		// matched, so waitFor keeps polling. It joins the distinct list-style-type values, for
		// example "none,disc" if one item still has a bullet, so only "none" passes.
		Object bullet = Ui.waitFor("the menu's style", () -> Ui.sync(() -> browser.evaluate(
				"var items = document.querySelectorAll('#mainNav li, #subNav li'), styles = {};"
				+ " for (var i = 0; i < items.length; i++) styles[getComputedStyle(items[i]).listStyleType] = 1;"
				+ " return document.readyState == 'complete' && items.length ? Object.keys(styles).join() : null;")));
		assertEquals("menu items show no bullet", "none", bullet);
		String url = Ui.sync(browser::getUrl);
		assertTrue(url, url.startsWith("http://localhost:"));
		// Round trip: the served URL must map back to the same page object.
		assertEquals(url, home, InjectorProvider.getInstance(IApacheService.class).getNavigationPageFromLocalHostAddress(url));
		assertEquals("", Ui.errorText());
	}

	/**
	 * Returns the first Browser found depth first, or null.
	 */
	private static Browser find(Control pControl) {
		if (pControl instanceof Browser) {
			return (Browser) pControl;
		}
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				Browser found = find(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
