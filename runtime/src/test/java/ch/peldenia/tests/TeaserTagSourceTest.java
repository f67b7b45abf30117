package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.actions.navigator.TagAction;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.properties.source.TagSourceProviderItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.Test;

/**
 * Pages Alpha (tag news), Beta (tag sport) and Gamma (no tag) below the home page, whose teaser takes its pages from
 * the tags ticked in its source dialog.
 */
public class TeaserTagSourceTest {

	/** "Pages with a tag" with news and sport ticked: the generated teaser lists Alpha and Beta, not Gamma. */
	@Test
	public void teaserListsThePagesWithATickedTag() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("tagteaser");
		tagPages(project);
		chooseTags(project, "news", "sport");
		String teaser = generatedTeaser();
		assertTrue(teaser, teaser.contains("Alpha") && teaser.contains("Beta"));
		assertFalse(teaser, teaser.contains("Gamma"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * Unticking news in Alpha's Tags tab (the page's context item Tags...) removes Alpha's reference; Edit > Undo
	 * restores it and Edit > Redo removes it again, and the teaser then leaves Alpha out.
	 */
	@Test
	public void untickedTagLeavesThePageOutOfTheTeaser() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("untag");
		INavigationPage alpha = tagPages(project);
		chooseTags(project, "news", "sport");

		UndoableActionsTest.select(alpha);
		Ui.async(() -> UndoableActionsTest.contextMenuItem(TagAction.ID).notifyListeners(SWT.Selection, new Event()));
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		Ui.sync(() -> {
			tick((Table) Ui.tagged(dialog.getShell(), "tagReferenceProperty"), "news", false);
			Ui.press(dialog.getShell().getDefaultButton());
			assertEquals(0, alpha.getReferencedTags().size());
			return null;
		});
		UndoableActionsTest.run(UndoableActionsTest.menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.UNDO.getId()));
		assertEquals(1, (int) Ui.sync(() -> alpha.getReferencedTags().size()));
		UndoableActionsTest.run(UndoableActionsTest.menuAction(IWorkbenchActionConstants.M_EDIT, ActionFactory.REDO.getId()));
		assertEquals(0, (int) Ui.sync(() -> alpha.getReferencedTags().size()));

		String teaser = generatedTeaser();
		assertTrue(teaser, teaser.contains("Beta"));
		assertFalse(teaser, teaser.contains("Alpha"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Makes tags news and sport and the pages Alpha (news), Beta (sport) and Gamma below Home; returns Alpha. */
	private static INavigationPage tagPages(IProject pProject) throws Exception {
		INavigationPage[] pages = new INavigationPage[3];
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute((IUpdate) trx -> {
			String[] names = { "Alpha", "Beta", "Gamma" };
			for (int i = 0; i < names.length; i++) {
				pages[i] = InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationPage(trx, PageType.mainPage, false);
				pProject.getRootPage().addNewElement(trx, pages[i], true);
				pages[i].getContentForCurrentLanguage().changeName(trx, names[i]);
				if (i < 2) {
					Tag tag = Tag.create();
					tag.setName(i == 0 ? "news" : "sport");
					trx.save(tag);
					TagReference ref = TagReference.create(pages[i]);
					trx.save(ref);
					ref.changeTagId(trx, tag.getId());
					pages[i].addTagReference(trx, ref);
				}
			}
		}));
		return pages[0];
	}

	/**
	 * Adds a teaser to the home page with the page editor's New Paragraph action, opens its source dialog from the
	 * outline, chooses "Pages with a tag", ticks the tags and presses OK.
	 */
	private static void chooseTags(IProject pProject, String... pTags) throws Exception {
		Program.addParagraph(Program.editPage(pProject.getRootPage()), ITeaserParagraph.TYPE_ID);
		Ui.async(() -> ShowPropertiesDialogAction.execute(3));
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		Ui.sync(() -> {
			Button source = radio(dialog.getShell(), ch.peldenia.paragraph.teaser.nls.Messages.teaser63);
			source.setSelection(true);
			source.notifyListeners(SWT.Selection, new Event());
			for (String tag : pTags) {
				tick((Table) Ui.tagged(dialog.getShell(), TagSourceProviderItem.TAG_SOURCE_TABLE), tag, true);
			}
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
	}

	/** Ticks or unticks the row of the check table as a click on its box does. UI thread. */
	private static void tick(Table pTable, String pText, boolean pChecked) {
		for (TableItem item : pTable.getItems()) {
			if (pText.equals(item.getText())) {
				item.setChecked(pChecked);
				Event event = new Event();
				event.item = item;
				event.detail = SWT.CHECK;
				pTable.notifyListeners(SWT.Selection, event);
				return;
			}
		}
		throw new AssertionError("no row " + pText);
	}

	/** The radio button with the text below the control, or null. UI thread. */
	private static Button radio(Control pControl, String pText) {
		if (pControl instanceof Button && pText.equals(((Button) pControl).getText())) {
			return (Button) pControl;
		}
		for (Control child : pControl instanceof Composite ? ((Composite) pControl).getChildren() : new Control[0]) {
			Button found = radio(child, pText);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Generates the site and returns the teaser's element of the home page. */
	private static String generatedTeaser() throws Exception {
		File folder = Program.generateSite();
		File index = new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php");
		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		int start = html.indexOf("class=\"teaser");
		assertTrue(html, start >= 0);
		int end = start;
		for (int depth = 1; depth > 0; ) {
			int open = html.indexOf("<div", end + 1);
			end = html.indexOf("</div>", end + 1);
			if (open >= 0 && open < end) {
				depth++;
				end = open;
			}
			else {
				depth--;
			}
		}
		return html.substring(start, end);
	}
}
