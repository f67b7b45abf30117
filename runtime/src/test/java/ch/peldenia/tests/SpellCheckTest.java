package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.ui.actions.application.EditSpellWordsAction;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;

import java.util.Arrays;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;
import org.w3c.dom.Node;

/**
 * The spell check of a text paragraph's editor (on for a new paragraph, the project's language en_US): the context menu
 * on a misspelled word offers the word list's nearest words and replaces the word with the one chosen; Add to
 * Dictionary puts an unknown word into the project's dictionary (Project > Dictionary) and the word is no longer
 * misspelled, there nor in a text editor opened later.
 */
public class SpellCheckTest {

	@Test
	public void replaceAndAddToDictionary() throws Exception {
		int errors = Ui.errors().size();
		AddParagraphAction add = Program.editPage(Program.openNewProject("spelling").getRootPage());
		TextParagraphEditor editor = openTextParagraph(add);
		HyperComposerAdapter composer = editor.getComposer();
		Ui.sync(() -> {
			assertTrue(composer.isSpellCheckEnabled());
			composer.getControl().pasteHTML("This sentense has a mistake, wrote Peldenia.");
			caretIn(composer, "sentense");
			select(item(spellingMenu(composer), "sentence"));
			assertTrue(composer.getContent(), composer.getContent().contains("This sentence has a mistake, wrote Peldenia."));

			caretIn(composer, "Peldenia");
			select(item(contextMenu(composer), ch.peldenia.paragraph.text.ui.nls.Messages.txt_ui6));
			return null;
		});
		Ui.waitFor("the replaced word saved in the paragraph", () -> editor.getParagraph().getContent()
				.contains("This sentence has") ? Boolean.TRUE : null);
		Ui.waitFor("Peldenia no longer misspelled", () -> composer.getSpellCheck().getMisspelledWord() == null ? Boolean.TRUE : null);
		Ui.sync(() -> {
			assertNull(item(contextMenu(composer), ch.peldenia.paragraph.text.ui.nls.Messages.txt_ui6));
			return null;
		});

		EditSpellWordsAction dictionary = Ui.sync(() -> (EditSpellWordsAction) Arrays.stream(((WorkbenchWindow) Program.window())
				.getMenuBarManager().findMenuUsingPath(IWorkbenchActionConstants.M_FILE).getItems())
				.filter(item -> item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof EditSpellWordsAction)
				.map(item -> ((ActionContributionItem) item).getAction()).findFirst().get());
		Ui.async(dictionary::run);
		TitleAreaDialog dialog = Ui.waitForWindow(TitleAreaDialog.class);
		Ui.sync(() -> {
			List words = find(dialog.getShell(), List.class);
			assertEquals(Arrays.asList("Peldenia"), Arrays.asList(words.getItems()));
			dialog.close();
			return null;
		});

		HyperComposerAdapter other = openTextParagraph(add).getComposer();
		Ui.sync(() -> {
			assertTrue(other.isSpellCheckEnabled());
			other.getControl().pasteHTML("Peldenia");
			caretIn(other, "Peldenia");
			assertNull(item(contextMenu(other), ch.peldenia.paragraph.text.ui.nls.Messages.txt_ui6));
			return null;
		});
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** A new text paragraph added with the page editor's New Paragraph action, open in the page editor. */
	private static TextParagraphEditor openTextParagraph(AddParagraphAction pAdd) throws Exception {
		TextParagraphEditor editor = (TextParagraphEditor) Program.addParagraph(pAdd, ITextParagraph.TYPE_ID);
		return Ui.waitFor("the text editor's document", () -> editor.isDocumentLoaded() ? editor : null);
	}

	/** Puts the caret into the word, as a click on it does. UI thread. */
	private static void caretIn(HyperComposerAdapter pComposer, String pWord) {
		Node text = textWith(pComposer.getControl().getDocument().getBody(), pWord);
		pComposer.getSelection().collapse(text, text.getNodeValue().indexOf(pWord) + 2);
	}

	private static Node textWith(Node pNode, String pWord) {
		if (pNode.getNodeType() == Node.TEXT_NODE && pNode.getNodeValue().contains(pWord)) {
			return pNode;
		}
		for (Node child = pNode.getFirstChild(); child != null; child = child.getNextSibling()) {
			Node found = textWith(child, pWord);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The editor's context menu, filled as when it is shown. UI thread. */
	private static Menu contextMenu(HyperComposerAdapter pComposer) {
		Menu menu = pComposer.getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	/** The Spelling submenu of the context menu, filled as when it is shown. UI thread. */
	private static Menu spellingMenu(HyperComposerAdapter pComposer) {
		Menu menu = item(contextMenu(pComposer), ch.peldenia.paragraph.text.ui.nls.Messages.txt_ui4).getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		return menu;
	}

	private static MenuItem item(Menu pMenu, String pText) {
		return Arrays.stream(pMenu.getItems()).filter(item -> pText.equals(item.getText())).findFirst().orElse(null);
	}

	/** Chooses the menu item as a click does. UI thread. */
	private static void select(MenuItem pItem) {
		assertTrue(pItem != null);
		pItem.notifyListeners(SWT.Selection, new Event());
	}

	private static <T extends Control> T find(Control pControl, Class<T> pType) {
		if (pType.isInstance(pControl)) {
			return pType.cast(pControl);
		}
		for (Control child : pControl instanceof Composite ? ((Composite) pControl).getChildren() : new Control[0]) {
			T found = find(child, pType);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
