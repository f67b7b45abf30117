/*
 * Gathers on the UI thread every text the main window offers: menu and action labels and tooltips,
 * the tooltips of the main and editor toolbars, each view's name and title tooltip, and the texts
 * of all controls and their items in the shell's widget tree. Texts that hold either
 * missing-message marker are collected, and that list must be empty. When the test fails, the
 * message therefore lists each offending text.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;

import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * The texts the main window shows (its menus, the tooltips of its toolbars, the titles of its views and the labels
 * inside them) all have their English text: none is a marker of a message key that its bundle lacks.
 */
public class MainWindowTextsTest {

	@Test
	public void mainWindowShowsNoMissingMessageMarker() throws Exception {
		List<String> missing = Ui.sync(() -> {
			List<String> texts = new ArrayList<>();
			menuTexts(((WorkbenchWindow) Program.window()).getMenuBarManager(), texts);
			IActionService actions = InjectorProvider.getInstance(IActionService.class);
			for (String id : new String[] { IActionService.MAIN_BAR, IActionService.EDITOR_BAR }) {
				for (ToolItem item : actions.getToolbar(id).getControl().getItems()) {
					texts.add(item.getToolTipText());
				}
			}
			for (IViewReference view : Program.window().getActivePage().getViewReferences()) {
				texts.add(view.getPartName());
				texts.add(view.getTitleToolTip());
			}
			widgetTexts(Program.window().getShell(), texts);
			List<String> result = new ArrayList<>();
			for (String text : texts) {
				// Null texts are skipped because the getters return null where nothing is set;
				// (?s) lets the pattern span line breaks, so a marker such as !Menu.file! anywhere
				// in a multi-line text is caught.
				if (text != null && (text.contains("NLS missing message") || text.matches("(?s).*![\\w.]+!.*"))) {
					result.add(text);
				}
			}
			return result;
		});
		assertEquals(new ArrayList<String>(), missing);
	}

	/**
	 * Walks submenus recursively, adding each menu's text and each action's text and tooltip;
	 * other contribution items, such as separators, add nothing.
	 */
	private static void menuTexts(IMenuManager pMenu, List<String> pTexts) {
		for (IContributionItem item : pMenu.getItems()) {
			if (item instanceof MenuManager) {
				pTexts.add(((MenuManager) item).getMenuText());
				menuTexts((MenuManager) item, pTexts);
			}
			else if (item instanceof ActionContributionItem) {
				pTexts.add(((ActionContributionItem) item).getAction().getText());
				pTexts.add(((ActionContributionItem) item).getAction().getToolTipText());
			}
		}
	}

	/**
	 * Adds the tooltip of every control and the text of labels and buttons, then the text and
	 * tooltip of each item of a toolbar, tab folder or tree, before recursing into child controls.
	 */
	private static void widgetTexts(Control pControl, List<String> pTexts) {
		pTexts.add(pControl.getToolTipText());
		if (pControl instanceof Label) {
			pTexts.add(((Label) pControl).getText());
		}
		else if (pControl instanceof CLabel) {
			pTexts.add(((CLabel) pControl).getText());
		}
		else if (pControl instanceof Button) {
			pTexts.add(((Button) pControl).getText());
		}
		// Tree.getItems returns only top-level items, so nested tree rows are not checked.
		Item[] items = pControl instanceof ToolBar ? ((ToolBar) pControl).getItems()
				: pControl instanceof CTabFolder ? ((CTabFolder) pControl).getItems()
				: pControl instanceof Tree ? ((Tree) pControl).getItems() : new Item[0];
		for (Item item : items) {
			pTexts.add(item.getText());
			// Only tool items and tab items have tooltips here; null is added for tree items and
			// dropped later by the filter.
			pTexts.add(item instanceof ToolItem ? ((ToolItem) item).getToolTipText()
					: item instanceof CTabItem ? ((CTabItem) item).getToolTipText() : null);
		}
		if (pControl instanceof Composite) {
			for (Control child : ((Composite) pControl).getChildren()) {
				widgetTexts(child, pTexts);
			}
		}
	}
}
