package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.internal.NavigationPageProperties;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.views.navigation.NavigationView;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The properties dialog of a page, opened as the program's show-properties action opens it.
 */
public class PagePropertiesTest {

	/**
	 * The page's property description is rendered with the program's controls; a value typed into its field
	 * reaches the page when OK is pressed, as one operation in the navigation view's undo context, and undoing
	 * that operation puts the old value back.
	 */
	@Test
	public void okAppliesTheEditedValueAndUndoTakesItBack() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("properties").getRootPage();
		INavigationPageContent content = root.getContentForCurrentLanguage();
		String old = content.getBrowserTitle();
		UndoableActionsTest.select(root);

		Ui.async(ShowPropertiesDialogAction::execute);
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		Ui.sync(() -> {
			Text text = (Text) Ui.tagged(dialog.getShell(), NavigationPageProperties.BROWSER_TITLE_PROPERTY);
			assertEquals(old, text.getText());
			text.setText("Browser title");
			assertEquals(old, content.getBrowserTitle());
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		Ui.sync(() -> {
			assertNull(Ui.openWindow(PropertiesDialog.class));
			assertEquals("Browser title", content.getBrowserTitle());
			assertTrue(OperationHistoryFactory.getOperationHistory()
					.undo(InjectorProvider.getInstance(IUndoService.class).getContextForPart(NavigationView.TYPE_ID), null, null)
					.isOK());
			assertEquals(old, content.getBrowserTitle());
			return null;
		});
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}
}
