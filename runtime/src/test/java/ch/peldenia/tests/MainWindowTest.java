package ch.peldenia.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.poll.PollInformation;
import ch.peldenia.core.ui.poll.ui.PollFormDialog;
import ch.peldenia.core.ui.views.navigation.NavigationViewPart;

import java.net.ServerSocket;
import java.util.Arrays;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.ErrorViewPart;
import org.junit.Test;

/**
 * The main window of the test start and a new project opened in it through the program's new-project path.
 */
public class MainWindowTest {

	private static final String[] VIEWS = { NavigationViewPart.ID, "ch.peldenia.resource.view", "ch.peldenia.core.fields",
			"PeldeniaProblemView", "ch.peldenia.core.undoViewPartId" };

	@Test
	public void mainWindowShowsPerspectiveViewsMenusAndToolbar() throws Exception {
		Ui.sync(() -> {
			IWorkbenchWindow window = Program.window();
			IWorkbenchPage page = window.getActivePage();
			assertEquals("ch.peldenia.core.perspective", page.getPerspective().getId());
			for (String id : VIEWS) {
				IViewReference view = page.findViewReference(id);
				assertNotNull(id, view);
				assertFalse(id + " failed to open" + Ui.errorText(), view.getPart(false) instanceof ErrorViewPart);
			}
			assertTrue(page.isPartVisible(page.findView(NavigationViewPart.ID)));

			Shell shell = window.getShell();
			String[] menus = Arrays.stream(shell.getMenuBar().getItems()).map(MenuItem::getText).toArray(String[]::new);
			assertArrayEquals(new String[] { Messages.a36, Messages.a59, Messages.a14, Messages.a105, Messages.a60 }, menus);
			assertNotNull(Program.newProjectAction());

			IActionService actions = InjectorProvider.getInstance(IActionService.class);
			for (String id : new String[] { IActionService.MAIN_BAR, IActionService.EDITOR_BAR }) {
				ToolBarManager bar = actions.getToolbar(id);
				assertSame(id, shell, bar.getControl().getShell());
				assertTrue(id, bar.getControl().isVisible() && bar.getControl().getItemCount() > 0);
			}
			assertNotNull(actions.getToolbar(IActionService.MAIN_BAR).find(ActionFactory.UNDO.getId()));
			return null;
		});
	}

	/**
	 * The first project is made with the New button of the start's project dialog (open when the tests begin,
	 * unless an earlier test answered it), the second with the Project menu's New Project action; each opens with
	 * its page tree (the root page and the shortcuts) in the navigation view, and no error is logged.
	 */
	@Test
	public void newProjectOpensWithItsPageTree() throws Exception {
		for (String name : new String[] { "first", "second" }) {
			IProject project = Program.openNewProject(name);
			Tree tree = Ui.waitFor("the page tree of " + name, () -> {
				Tree t = ((NavigationViewPart) Program.window().getActivePage().findView(NavigationViewPart.ID)).getNavView()
						.getTree();
				return t.getItemCount() > 1 && t.getItem(0).getData() == project.getRootPage() ? t : null;
			});
			Ui.sync(() -> {
				assertEquals(project.getRootPage().asName().getName(), tree.getItem(0).getText());
				assertSame(project.getShortcuts(), tree.getItem(1).getData());
				return null;
			});
		}
		assertEquals("", Ui.errorText());
	}

	/**
	 * The poll dialog: Send while no mail server answers shows an error and keeps the dialog open; its close box then
	 * does not count as sent.
	 */
	@Test
	public void pollDialogShowsAFailedSendAndItsCloseBoxIsNotSent() throws Exception {
		PollInformation info = new PollInformation();
		info.setCancelButtonLabel("Cancel");
		info.setShellTitle("Poll");
		info.setDialogTitle("Poll");
		info.setDescription("Poll");
		info.setMailSubject("Poll");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", String.valueOf(closed.getLocalPort()));
		}
		int[] code = { -1 };
		try {
			Ui.async(() -> code[0] = new PollFormDialog(info).open());
			PollFormDialog dialog = Ui.waitForWindow(PollFormDialog.class);
			Button send = Ui.sync(() -> ChangeDesignTest.find(dialog.getShell(), Button.class));
			assertEquals(Messages.d167, Ui.sync(send::getText));
			Ui.async(() -> Ui.press(send));
			MessageDialog error = Ui.waitForWindow(MessageDialog.class);
			Ui.sync(() -> {
				assertEquals(Messages.PollFormDialog_sendFailedTitle, error.getShell().getText());
				error.close();
				dialog.getShell().close();
				return null;
			});
		}
		finally {
			System.clearProperty("mail.smtp.port");
		}
		assertNotEquals(PollFormDialog.SEND_OK, (int) Ui.waitFor("the poll dialog to close", () -> code[0] == -1 ? null : code[0]));
	}
}
