/*
 * Exports a page tree from one project to a file, imports it below a page of a second project and
 * checks the copy's titles, child order and paragraph. The Export and Import context-menu items
 * must be enabled for the selection, but the transactions are run directly, with the temporary
 * folder's file in place of a file dialog's answer. addPage, newPage, addText and update build
 * model content, each change running through IDataService inside Ui.sync.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.expimp.ExportTransaction;
import ch.peldenia.core.services.data.expimp.ImportTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.ui.actions.navigator.ExportAction;
import ch.peldenia.core.ui.actions.navigator.ImportAction;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A page with two child pages and a text paragraph is exported from one project and imported into a second project
 * below a page, with the steps the navigation view's Export and Import items take once their file dialogs have
 * answered; the answer is a folder of the test's own.
 */
public class ExportImportPagesTest {

	/**
	 * Holds pages.wle, written by the export and read by the import.
	 */
	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	@Test
	public void exportedPagesAreImportedBelowAnotherPage() throws Exception {
		int errors = Ui.errors().size();
		// The first project gets page Exported with two children under its root page.
		INavigationPage page = addPage(Program.openNewProject("export").getRootPage(), "Exported", "First child",
				"Second child");
		// The link points to no link entity, so the copy drops the link and keeps what it holds.
		addText(page, "<p>Text of the exported <a href=\"999\"><abbr title=\"HyperText\">HTML</abbr> page</a></p>");
		File target = new File(fFolder.getRoot(), "pages.wle");
		UndoableActionsTest.select(page);
		Ui.sync(() -> {
			assertTrue(UndoableActionsTest.contextMenuItem(ExportAction.ID).isEnabled());
			// BusyIndicator.showWhile runs the export on the current display thread;
			// waitForFinishingCopyFiles is awaited so the file is complete before the import reads
			// it.
			BusyIndicator.showWhile(Display.getCurrent(), () -> {
				ExportTransaction transaction = new ExportTransaction(target);
				transaction.doExport(page, true);
				transaction.waitForFinishingCopyFiles();
			});
			return null;
		});

		// Below has no children of its own, so after the import its only child must be the copy.
		INavigationPage below = addPage(Program.openNewProject("import").getRootPage(), "Below");
		UndoableActionsTest.select(below);
		Ui.sync(() -> {
			assertTrue(UndoableActionsTest.contextMenuItem(ImportAction.ID).isEnabled());
			BusyIndicator.showWhile(Display.getCurrent(), () -> new ImportTransaction(target).doImport(below));
			return null;
		});
		INavigationPage imported = Ui.sync(() -> {
			// Exactly one child shows the export came in as one top page holding its children, not
			// as flattened pages.
			assertEquals(1, below.getChildrenCount());
			INavigationPage copy = (INavigationPage) below.getChildList().get(0);
			assertEquals("Exported", NavigationHelpers.getContent(copy).getNavigationTitle());
			List<String> titles = new ArrayList<>();
			for (IAbstractNavigationElement child : copy.getChildList()) {
				titles.add(NavigationHelpers.getContent((INavigationPage) child).getNavigationTitle());
			}
			// The children keep their export order.
			assertEquals(List.of("First child", "Second child"), titles);
			List<IParagraphProxy> paragraphs = NavigationHelpers.getContent(copy).getPage().getCenterContent()
					.getParagraphList();
			assertEquals(1, paragraphs.size());
			// The anchor to the missing link entity is gone while its abbr child and text remain.
			assertEquals("<p>Text of the exported <abbr title=\"HyperText\">HTML</abbr> page</p>",
					((ITextParagraph) paragraphs.get(0).getImpl()).getContent());
			return copy;
		});
		// Only after the model checks does the test wait on the navigation tree, first for the
		// copy below Below, then, with the copy selected, for its second child.
		UndoableActionsTest.waitForTree(below, imported, true);
		UndoableActionsTest.select(imported);
		UndoableActionsTest.waitForTree(imported, imported.getChildList().get(1), true);
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Adds a text paragraph with the HTML to the page's center content. */
	static void addText(INavigationPage pPage, String pHtml) throws Exception {
		// The center content is read in its own Ui.sync call so the factory can be given it.
		IPageContent center = Ui.sync(() -> NavigationHelpers.getContent(pPage).getPage().getCenterContent());
		IParagraphProxy paragraph = Ui.sync(() -> InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createParagraph(ITextParagraph.TYPE_ID, center));
		// Insertion at index 0 and the content change run in one transaction.
		update(transaction -> {
			center.add(transaction, paragraph, 0);
			((ITextParagraph) paragraph.getImpl()).changeContent(transaction, pHtml);
		});
	}

	/** Adds a page with the navigation title below the parent, and child pages with the further titles below it. */
	static INavigationPage addPage(INavigationPage pParent, String pTitle, String... pChildTitles) throws Exception {
		// A one-element array lets the lambda hand the new page out, since a lambda cannot assign
		// a local variable.
		INavigationPage[] page = new INavigationPage[1];
		update(transaction -> {
			// Parent and children are created in one transaction, the children in the order of the
			// titles.
			page[0] = newPage(transaction, pParent, pTitle);
			for (String title : pChildTitles) {
				newPage(transaction, page[0], title);
			}
		});
		return page[0];
	}

	private static INavigationPage newPage(IUpdateTransaction pTransaction, INavigationPage pParent, String pTitle) {
		// Each page is created as a main page, added to the parent and named, all in the caller's
		// transaction.
		INavigationPage page = InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createNavigationPage(pTransaction, PageType.mainPage, false);
		pParent.addNewElement(pTransaction, page, true);
		// changeName sets what the test later reads back as the navigation title.
		NavigationHelpers.getContent(page).changeName(pTransaction, pTitle);
		return page;
	}

	private static void update(IUpdate pUpdate) throws Exception {
		Ui.sync(() -> {
			// The data service runs the update; all changes made in one call share one
			// transaction.
			InjectorProvider.getInstance(IDataService.class).execute(pUpdate);
			return null;
		});
	}
}
