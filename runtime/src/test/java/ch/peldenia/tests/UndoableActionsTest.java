package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.ui.actions.navigator.AddNavigationPageAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageIsEnabledAction;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActionContributor;
import ch.peldenia.core.ui.views.editor.page.IParagraphOutline;
import ch.peldenia.core.ui.views.navigation.NavigationViewPart;
import ch.peldenia.core.ui.views.undo.UndoViewPart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * The jobs behind the menus of the navigation view and the page editor, run as the menus run them, taken back with
 * Edit > Undo (and brought back with Edit > Redo).
 */
public class UndoableActionsTest {

	/**
	 * Insert > New Page adds a page below the selected root page; Edit > Undo removes it from the model and the
	 * page tree, Edit > Redo brings the same page back into both.
	 */
	@Test
	public void addPageUndoRedo() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("actions").getRootPage();
		select(root);
		List<IAbstractNavigationElement> before = Ui.sync(() -> new ArrayList<>(root.getChildList()));

		run(menuAction(Messages.a14, AddNavigationPageAction.ID));
		IAbstractNavigationElement added = Ui.sync(() -> {
			List<IAbstractNavigationElement> after = new ArrayList<>(root.getChildList());
			assertEquals(before.size() + 1, after.size());
			after.removeAll(before);
			assertEquals(1, after.size());
			assertTrue(after.get(0).isMainPage());
			return after.get(0);
		});
		waitForTree(root, added, true);

		run(menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.UNDO.getId()));
		Ui.sync(() -> {
			assertEquals(before, new ArrayList<>(root.getChildList()));
			return null;
		});
		waitForTree(root, added, false);

		run(menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.REDO.getId()));
		Ui.sync(() -> {
			assertEquals(before.size() + 1, root.getChildList().size());
			assertTrue(root.getChildList().contains(added));
			return null;
		});
		waitForTree(root, added, true);
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * The navigation view's context-menu item that disables a page flips the page's flag and its check mark;
	 * Edit > Undo flips both back.
	 */
	@Test
	public void changePageFlagUndo() throws Exception {
		int errors = Ui.errors().size();
		INavigationPage root = Program.openNewProject("flags").getRootPage();
		select(root);
		run(menuAction(Messages.a14, AddNavigationPageAction.ID));
		INavigationPage page = Ui.sync(() -> {
			INavigationPage added = (INavigationPage) root.getChildList().get(root.getChildrenCount() - 1);
			navigationPart().selectNavigationElement(added);
			return added;
		});
		boolean enabled = Ui.sync(() -> NavigationHelpers.getContent(page).isEnabled());
		Ui.sync(() -> {
			MenuItem item = contextMenuItem(ChangePageIsEnabledAction.ID);
			assertEquals(enabled, item.getSelection());
			item.notifyListeners(SWT.Selection, new Event());
			assertEquals(!enabled, NavigationHelpers.getContent(page).isEnabled());
			assertEquals(!enabled, contextMenuItem(ChangePageIsEnabledAction.ID).getSelection());
			return null;
		});
		run(menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.UNDO.getId()));
		Ui.sync(() -> {
			assertEquals(enabled, NavigationHelpers.getContent(page).isEnabled());
			assertEquals(enabled, contextMenuItem(ChangePageIsEnabledAction.ID).getSelection());
			return null;
		});
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Insert > New Paragraph, bound to the outline of the page editor, adds the paragraph type chosen from its
	 * list below the selection and selects it in the outline; Edit > Undo removes it.
	 */
	@Test
	public void addParagraphUndo() throws Exception {
		int errors = Ui.errors().size();
		AddParagraphAction add = Program.editPage(Program.openNewProject("paragraphs").getRootPage());
		IParagraphOutline outline = add.getContext();
		IPageContent content = outline.getContent();
		List<IParagraphProxy> before = Ui.sync(() -> new ArrayList<>(content.getParagraphList()));
		Ui.sync(() -> {
			int position = outline.getCurrentSelectionIndex() == -1 ? before.size() : outline.getCurrentSelectionIndex() + 1;
			String type = InjectorProvider.getInstance(IParagraphExtensionService.class).getAllParagraphPlugins().stream()
					.filter(plugin -> plugin.isVisible() && content.acceptDrop(plugin.getParagraphTypeId())).findFirst().get()
					.getParagraphTypeId();
			add.addParagraph(type);
			List<IParagraphProxy> after = content.getParagraphList();
			assertEquals(before.size() + 1, after.size());
			assertSame(after.get(position), outline.getSelectedElement());
			return null;
		});
		run(menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.UNDO.getId()));
		Ui.sync(() -> {
			assertEquals(before, new ArrayList<>(content.getParagraphList()));
			return null;
		});
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** A closed undo view listens no longer: a project opened and a part activated afterwards log no error. */
	@Test
	public void closedUndoViewListensNoLonger() throws Exception {
		int errors = Ui.errors().size();
		Ui.sync(() -> {
			IWorkbenchPage page = Program.window().getActivePage();
			page.hideView(page.findView(UndoViewPart.ID));
			return null;
		});
		try {
			Program.openNewProject("noundo");
			Ui.sync(() -> {
				InjectorProvider.getInstance(IUiService.class).partActivated(navigationPart().getNavView());
				return null;
			});
		}
		finally {
			Ui.sync(() -> Program.window().getActivePage().showView(UndoViewPart.ID));
		}
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** A disposed global action contributor no longer binds the actions of an activated part. */
	@Test
	public void disposedContributorBindsNoMore() throws Exception {
		Ui.sync(() -> {
			new GlobalActionContributor().dispose();
			InjectorProvider.getInstance(IUiService.class).partActivated(navigationPart().getNavView());
			return null;
		});
	}

	/** The item of the page tree's context menu, filled as when it is shown, for the action id. UI thread. */
	static MenuItem contextMenuItem(String pActionId) {
		Menu menu = navigationPart().getNavView().getTree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getData() instanceof ActionContributionItem
					&& pActionId.equals(((ActionContributionItem) item.getData()).getAction().getId())) {
				return item;
			}
		}
		throw new AssertionError("no context menu item " + pActionId);
	}

	static NavigationViewPart navigationPart() {
		return (NavigationViewPart) Program.window().getActivePage().findView(NavigationViewPart.ID);
	}

	/** Activates the navigation view and selects the page in its tree. */
	static NavigationViewPart select(INavigationPage pPage) throws Exception {
		return Ui.sync(() -> {
			NavigationViewPart part = navigationPart();
			Program.window().getActivePage().activate(part);
			part.selectNavigationElement(pPage);
			return part;
		});
	}

	/** The action of the main menu (by id or text) with the given id. UI thread. */
	static IAction menuAction(String pMenu, String pActionId) {
		for (IContributionItem menu : ((WorkbenchWindow) Program.window()).getMenuBarManager().getItems()) {
			if (menu instanceof MenuManager
					&& (pMenu.equals(menu.getId()) || pMenu.equals(((MenuManager) menu).getMenuText()))) {
				for (IContributionItem item : ((IMenuManager) menu).getItems()) {
					if (item instanceof ActionContributionItem && pActionId.equals(((ActionContributionItem) item).getAction().getId())) {
						return ((ActionContributionItem) item).getAction();
					}
				}
			}
		}
		throw new AssertionError("no menu action " + pActionId + " in " + pMenu);
	}

	/** Runs the enabled action as a click on its menu item does. */
	static void run(IAction pAction) throws Exception {
		Ui.sync(() -> {
			assertTrue(pAction.getId() + " enabled", pAction.isEnabled());
			pAction.runWithEvent(new Event());
			return null;
		});
	}

	/** Waits until the tree item of the parent shows (or no longer shows) the element among its children. */
	static void waitForTree(INavigationPage pParent, IAbstractNavigationElement pElement, boolean pShown) throws Exception {
		Ui.waitFor("the page tree " + (pShown ? "with " : "without ") + pElement.getLabel(), () -> {
			TreeItem parent = find(navigationPart().getNavView().getTree().getItems(), pParent);
			assertNotNull(parent);
			boolean shown = Arrays.stream(parent.getItems()).anyMatch(item -> item.getData() == pElement);
			return shown == pShown ? Boolean.TRUE : null;
		});
	}

	static TreeItem find(TreeItem[] pItems, Object pData) {
		for (TreeItem item : pItems) {
			if (item.getData() == pData) {
				return item;
			}
			TreeItem found = find(item.getItems(), pData);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
