/*
 * Opens a new project so the main window and its toolbar exist, takes the action of the main
 * toolbar's News item and runs it, then waits for the news dialog. One UI-thread step gathers the
 * strings of every Label and Text under the dialog's shell and closes the dialog. The test then
 * checks for the two expected strings and requires an empty error text. The texts helper walks the
 * control tree depth first.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.navigator.NewsAction;
import ch.peldenia.core.ui.dialog.news.NewsDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The toolbar's News item shows the latest entry of the news feed in the help bundle, which the news watcher reads.
 */
public class NewsTest {

	@Test
	public void newsShowsTheFeedsLatestEntry() throws Exception {
		Program.openNewProject("news");
		IAction news = Ui.sync(() -> ((ActionContributionItem) InjectorProvider.getInstance(IActionService.class)
				.getToolbar(IActionService.MAIN_BAR).find(NewsAction.ID)).getAction());
		// Run asynchronously so the test thread waits for the dialog's window rather than for run
		// to return.
		Ui.async(news::run);
		NewsDialog dialog = Ui.waitForWindow(NewsDialog.class);
		List<String> texts = Ui.sync(() -> {
			List<String> found = new ArrayList<>();
			texts(dialog.getShell(), found);
			// Closed in the same UI step, after the strings have been read from its controls.
			dialog.close();
			return found;
		});
		assertTrue(texts.toString(), texts.contains("Help pages on this computer"));
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("The manual, the learning center")));
		assertEquals("", Ui.errorText());
	}

	/**
	 * Depth first, in getChildren order; both Label and Text strings are collected.
	 */
	private static void texts(Control pControl, List<String> pFound) {
		if (pControl instanceof Label) {
			pFound.add(((Label) pControl).getText());
		}
		if (pControl instanceof Text) {
			pFound.add(((Text) pControl).getText());
		}
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				texts(child, pFound);
			}
		}
	}
}
