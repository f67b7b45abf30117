package ch.peldenia.tests;

import static ch.peldenia.tests.UndoableActionsTest.menuAction;
import static ch.peldenia.tests.UndoableActionsTest.run;
import static ch.peldenia.tests.UndoableActionsTest.select;
import static ch.peldenia.tests.UndoableActionsTest.waitForTree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.ApplicationActionBarAdvisor;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.ui.actions.navigator.RemoveNavigationElementAction;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.Test;

/**
 * The Edit menu's jobs on the pages of the page tree (Site view): delete, rename, move up and down, copy, cut and
 * paste, run through the menu's actions with the page selected in the tree, on a page with a paragraph and a sub
 * page.
 */
public class NavigationEditActionsTest {

	private static final String TEXT = "<p>Text of the page</p>";

	/**
	 * The tree's context menu offers Delete for the page; Edit > Delete removes the page from the model and the tree,
	 * Edit > Undo brings it back with its sub page.
	 */
	@Test
	public void deleteUndo() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("delete").getRootPage();
		INavigationPage page = ExportImportPagesTest.addPage(root, "Deleted", "Sub page");
		select(page);
		assertTrue(Ui.sync(() -> UndoableActionsTest.contextMenuItem(RemoveNavigationElementAction.ID).isEnabled()));
		edit(ApplicationActionBarAdvisor.REMOVE_ELEMENT_ACTION);
		assertFalse(Ui.sync(() -> root.getChildList().contains(page)));
		waitForTree(root, page, false);
		edit(ActionFactory.UNDO.getId());
		INavigationPage back = Ui.sync(() -> {
			INavigationPage last = (INavigationPage) root.getChildList().get(root.getChildrenCount() - 1);
			assertEquals("Deleted", title(last));
			assertEquals(List.of("Sub page"), titles(last));
			return last;
		});
		waitForTree(root, back, true);
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Edit > Rename opens a text field over the page in the tree; Enter gives the page and its item the name. */
	@Test
	public void rename() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("rename").getRootPage();
		INavigationPage page = ExportImportPagesTest.addPage(root, "Old name");
		select(page);
		edit(ApplicationActionBarAdvisor.RENAME_ELEMENT_ACTION);
		Ui.sync(() -> {
			Tree tree = UndoableActionsTest.navigationPart().getNavView().getTree();
			Text text = (Text) tree.getChildren()[0];
			assertEquals("Old name", text.getText());
			text.setText("New name");
			Event enter = new Event();
			enter.character = SWT.CR;
			text.notifyListeners(SWT.KeyDown, enter);
			assertEquals("New name", title(page));
			return null;
		});
		Ui.waitFor("the renamed tree item", () -> "New name"
				.equals(UndoableActionsTest.find(UndoableActionsTest.navigationPart().getNavView().getTree().getItems(), page)
						.getText()) ? Boolean.TRUE : null);
		edit(ActionFactory.UNDO.getId());
		assertEquals("Old name", Ui.sync(() -> title(page)));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Move Up and Move Down change the page's place among its siblings; each is disabled where the page can't move
	 * that way (the last page down, the first page up).
	 */
	@Test
	public void moveUpDown() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("move").getRootPage();
		ExportImportPagesTest.addPage(root, "A");
		INavigationPage b = ExportImportPagesTest.addPage(root, "B");
		List<String> before = Ui.sync(() -> titles(root));
		select(b);
		assertFalse(Ui.sync(() -> menuAction(IWorkbenchActionConstants.M_EDIT, ApplicationActionBarAdvisor.MOVE_DOWN_ACTION)
				.isEnabled()));
		edit(ApplicationActionBarAdvisor.MOVE_UP_ACTION);
		List<String> moved = new ArrayList<>(before);
		moved.add(moved.size() - 2, moved.remove(moved.size() - 1));
		assertEquals(moved, Ui.sync(() -> titles(root)));
		edit(ApplicationActionBarAdvisor.MOVE_DOWN_ACTION);
		assertEquals(before, Ui.sync(() -> titles(root)));
		edit(ActionFactory.UNDO.getId());
		assertEquals(moved, Ui.sync(() -> titles(root)));
		select((INavigationPage) Ui.sync(() -> root.getChildList().get(0)));
		assertFalse(Ui.sync(() -> menuAction(IWorkbenchActionConstants.M_EDIT, ApplicationActionBarAdvisor.MOVE_UP_ACTION)
				.isEnabled()));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Edit > Copy, then Edit > Paste with another page selected adds a copy of the page, with its paragraph and sub
	 * page, below the selected page; the copied page stays, Edit > Undo removes the copy.
	 */
	@Test
	public void copyPaste() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("copy").getRootPage();
		INavigationPage page = ExportImportPagesTest.addPage(root, "Copied", "Sub page");
		ExportImportPagesTest.addText(page, TEXT);
		INavigationPage target = ExportImportPagesTest.addPage(root, "Target");
		select(page);
		edit(ActionFactory.COPY.getId());
		select(target);
		edit(ActionFactory.PASTE.getId());
		assertNotSame(page, pastedCopy(target, "Copied"));
		assertTrue(Ui.sync(() -> root.getChildList().contains(page)));
		edit(ActionFactory.UNDO.getId());
		assertEquals(List.of(), Ui.sync(() -> titles(target)));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Edit > Cut removes the page; Edit > Paste with another page selected puts it, with its paragraph and sub
	 * page, below that page.
	 */
	@Test
	public void cutPaste() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("cut").getRootPage();
		INavigationPage page = ExportImportPagesTest.addPage(root, "Moved", "Sub page");
		ExportImportPagesTest.addText(page, TEXT);
		INavigationPage target = ExportImportPagesTest.addPage(root, "Target");
		select(page);
		edit(ActionFactory.CUT.getId());
		assertFalse(Ui.sync(() -> root.getChildList().contains(page)));
		select(target);
		edit(ActionFactory.PASTE.getId());
		pastedCopy(target, "Moved");
		assertFalse(Ui.sync(() -> titles(root)).contains("Moved"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Runs the Edit menu's action with the retarget id. */
	private static void edit(String pId) throws Exception {
		run(Ui.sync(() -> menuAction(IWorkbenchActionConstants.M_EDIT, pId)));
	}

	/** The target's only sub page, shown in the tree, with the title, the sub page and the text paragraph. */
	private static INavigationPage pastedCopy(INavigationPage pTarget, String pTitle) throws Exception {
		INavigationPage copy = Ui.sync(() -> {
			assertEquals(List.of(pTitle), titles(pTarget));
			INavigationPage pasted = (INavigationPage) pTarget.getChildList().get(0);
			assertEquals(List.of("Sub page"), titles(pasted));
			List<IParagraphProxy> paragraphs = NavigationHelpers.getContent(pasted).getPage().getCenterContent()
					.getParagraphList();
			assertEquals(1, paragraphs.size());
			assertEquals(TEXT, ((ITextParagraph) paragraphs.get(0).getImpl()).getContent());
			return pasted;
		});
		waitForTree(pTarget, copy, true);
		return copy;
	}

	private static String title(IAbstractNavigationElement pElement) {
		return pElement.asName().getName();
	}

	/** The titles of the page's sub pages in their order. UI thread. */
	private static List<String> titles(INavigationPage pPage) {
		List<String> result = new ArrayList<>();
		for (IAbstractNavigationElement child : pPage.getChildList()) {
			result.add(title(child));
		}
		return result;
	}
}
