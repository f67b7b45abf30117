/*
 * Runs three scenarios on real project files in a temporary folder. The first fills a new project
 * with a page, one paragraph of each type in TYPES and a category, and compares it before and
 * after close and reopen. The second runs a failing update and then a good one. The third reshapes
 * a closed project's database with plain SQL into an older layout, stamps it 2.5.0 and checks what
 * opening it changed. The helpers find projects again by name, build content through the same
 * operations the UI uses and turn a page into strings, so that states compare with equals.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.EmergencyExitException;
import ch.peldenia.core.model.access.role.internal.Role;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.services.data.H2Config;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.data.transaction.TransactionBuilder;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.actions.ShowProjectDialogAction;
import ch.peldenia.core.ui.actions.outline.IParagraphProvider;
import ch.peldenia.core.ui.dialog.project.ProjectDialog;
import ch.peldenia.core.ui.operations.AddParagraphOperation;
import ch.peldenia.core.ui.operations.IAddParagraphOperationContext;
import ch.peldenia.core.ui.operations.RenameUndoOperation;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.html.IHtmlParagraph;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.poll.model.IPollParagraph;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.text.ITextParagraph;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project's database through the program's project services: a new project keeps its pages, paragraphs and
 * categories over close and reopen, and a project of an older version is brought up to date by the migrations when it
 * is opened.
 */
public class ProjectDatabaseTest {

	/**
	 * Order matters: the first test reads list.get(0) as text, 1 as HTML, 2 image, 3 form, 4
	 * teaser, 5 poll and 6 guestbook, because addParagraph appends each paragraph at the end in
	 * this order.
	 */
	private static final String[] TYPES = { ITextParagraph.TYPE_ID, IHtmlParagraph.TYPE_ID, IImageParagraph.TYPE_ID,
			IFormParagraph.TYPE_ID, ITeaserParagraph.TYPE_ID, IPollParagraph.TYPE_ID, IGuestbookParagraph.TYPE_ID };

	/** Each image usage with the clipping row that it refers to and that refers to it. */
	private static final String CLIPPINGS = "select u.object_id, c.object_id from image_usage u, clipping_info c "
			+ "where u.ref_clippingInfo=c.object_id and c.ref_parent=u.object_id and c.state=7 order by u.object_id";

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so savedProject, which
	 * lists only this folder, never finds another test's project.
	 */
	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test method, so these lookups run once per test.
	 */
	private final IFileProjectService fFileProjects = InjectorProvider.getInstance(IFileProjectService.class);
	private final IProjectService fProjects = InjectorProvider.getInstance(IProjectService.class);
	private final IDataService fData = InjectorProvider.getInstance(IDataService.class);
	/**
	 * Count of logged errors taken before the test body; tests compare the count at their end with
	 * it, so only errors raised during the test fail them.
	 */
	private int fErrors;

	@Before
	public void answerStartDialog() throws Exception {
		// A project named start is opened only when a project dialog is found open; the tests
		// still open their own project afterwards through open.
		if (Ui.sync(() -> Ui.openWindow(ProjectDialog.class)) != null) {
			Program.openNewProject("start");
		}
		fErrors = Ui.errors().size();
	}

	@After
	public void closeProject() throws Exception {
		// Runs after a failed test too, so a project left open by a failing assertion is still
		// closed before the next test.
		Ui.sync(() -> {
			fFileProjects.closeProject();
			return null;
		});
	}

	@Test
	public void pagesAndParagraphsSurviveCloseAndReopen() throws Exception {
		// The project is created as site under the temporary root; closeAndReopen later finds it
		// again by that name.
		IProject project = open(fFileProjects.createProject(new File(fFolder.getRoot(), "site").getPath()));
		// The descriptions keep their ids, so the comparison after reopen also checks that each
		// paragraph kept its id and position.
		List<String> before = Ui.sync(() -> {
			INavigationPage page = addPage(project, "Products");
			IPageContent content = page.getContentForCurrentLanguage().getPage().getCenterContent();
			for (String type : TYPES) {
				addParagraph(content, type);
			}
			List<IParagraphProxy> list = content.getParagraphList();
			// Naming the first paragraph Intro is what makes describe put "Intro " before its
			// type.
			new RenameUndoOperation(fData, list.get(0), "Intro").execute(null, null);
			// One update sets every paragraph's values; list.get(i) is the paragraph of TYPES[i].
			fData.execute(tx -> {
				list.get(0).changeTitleVisible(tx, false);
				((ITextParagraph) list.get(0).getImpl()).changeContent(tx, "<p>Hello <b>world</b></p>");
				((IHtmlParagraph) list.get(1).getImpl()).changeContent(tx, "<div class=\"box\">raw</div>");
				((IImageParagraph) list.get(2).getImpl()).changeAltTextAsDescription(tx, true);
				IFormParagraph form = (IFormParagraph) list.get(3).getImpl();
				form.changeShowRequiredFields(tx, false);
				form.changeResetButton(tx, true);
				ITeaserParagraph teaser = (ITeaserParagraph) list.get(4).getImpl();
				teaser.changeColumnCount(tx, 3);
				teaser.changeRssTitle(tx, "News");
				IPollParagraph poll = (IPollParagraph) list.get(5).getImpl();
				poll.changeQuestion(tx, "Which one?");
				poll.changeShowResultLink(tx, false);
				((IGuestbookParagraph) list.get(6).getImpl()).changeEntriesPerPage(tx, 7);
			});
			// on its own, so that no other change of the teaser stores it
			fData.execute(tx -> ((ITeaserParagraph) list.get(4).getImpl()).changeCenterImageOnTextWrap(tx, true));
			// The category goes below the root category; after reopen it must be the root's only
			// child.
			InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createCategory(project.getRootCategory(), "Photos",
					ICategory.CategoryType.general);
			return describe(findPage(project, "Products"));
		});
		// Compared without ids, because names strips everything up to the first colon and the ids
		// are handed out at run time; this shows that each change above took effect before the
		// reopen.
		assertEquals(Arrays.asList("Intro " + ITextParagraph.TYPE_ID + " title=false <p>Hello <b>world</b></p>",
				IHtmlParagraph.TYPE_ID + " <div class=\"box\">raw</div>", IImageParagraph.TYPE_ID + " altAsDescription=true",
				IFormParagraph.TYPE_ID + " resetButton=true showRequired=false",
				ITeaserParagraph.TYPE_ID + " columns=3 rss=News center=true",
				IPollParagraph.TYPE_ID + " Which one? resultLink=false", IGuestbookParagraph.TYPE_ID + " entries=7"),
				names(before));

		closeAndReopen("site");
		// Now with ids: the same paragraphs, in the same order, with the same values once the
		// database has been closed and read again.
		assertEquals(before, Ui.sync(() -> describe(findPage(fProjects.getCurrentProject(), "Products"))));
		Ui.sync(() -> {
			List<ICategory> categories = fProjects.getCurrentProject().getRootCategory().getChildren();
			assertEquals(1, categories.size());
			assertEquals("Photos", categories.get(0).getName());
			// one object per row, whichever way it is reached
			ICategoryRepo repo = InjectorProvider.getInstance(IRepoRegistry.class).getRepo(ICategory.TYPE_ID);
			assertSame(categories.get(0), repo.get(categories.get(0).getId()));
			return null;
		});
		// The message carries the error text, so a failure shows what was logged.
		assertEquals("errors logged:" + Ui.errorText(), fErrors, Ui.errors().size());
	}

	/** A failed update leaves neither its new entity in the cache nor its session open: the next update is stored. */
	@Test
	public void failedUpdateLeavesNothingBehind() throws Exception {
		open(fFileProjects.createProject(new File(fFolder.getRoot(), "failed").getPath()));
		// Both roles are made outside any transaction; role is saved only in the update that
		// fails, and next only in the one that succeeds.
		Role role = Role.create();
		Role next = Role.create();
		Ui.sync(() -> {
			// A body that throws makes execute throw EmergencyExitException rather than the
			// IllegalStateException itself.
			assertThrows(EmergencyExitException.class, () -> fData.execute(tx -> {
				tx.save(role);
				throw new IllegalStateException("fails after the save");
			}));
			// The role saved before the exception must not be found afterwards.
			assertNull(fData.get(Role.class, role.getId()));
			// a builder without an entity provider fails while the transaction is made
			assertThrows(RuntimeException.class, () -> fData.execute(tx -> {
			}, TransactionBuilder.create()));
			// This update must be stored; the check comes after a reopen, so next is read back
			// from the database.
			fData.execute(tx -> tx.save(next));
			return null;
		});
		closeAndReopen("failed");
		// If next is missing, get returns nothing to call getId on and the test fails with that
		// exception.
		assertEquals(next.getId(), (int) Ui.sync(() -> fData.get(Role.class, next.getId()).getId()));
	}

	/**
	 * A project of version 2.5.0: its database has the older shape that the migrations 2.5.2 and 3.5.1 expect (the
	 * teaser's current_style column, the PATCH and IMAGE_GALLERY_IMAGE_USAGE_REF tables, no ref_clippingInfo), made
	 * with plain SQL from a closed project, and its version is in the project file of that time. Opening it backs it
	 * up, migrates the database and the domain and stamps the running version.
	 */
	@Test
	public void olderProjectIsMigratedWhenOpened() throws Exception {
		// A real project with a teaser and an image paragraph on page News is made first, so the
		// older shape is made from genuine rows.
		IFileProject created = fFileProjects.createProject(new File(fFolder.getRoot(), "old").getPath());
		IProject project = open(created);
		Ui.sync(() -> {
			IPageContent content = addPage(project, "News").getContentForCurrentLanguage().getPage().getCenterContent();
			addParagraph(content, ITeaserParagraph.TYPE_ID);
			addParagraph(content, IImageParagraph.TYPE_ID);
			return null;
		});
		// The project is closed before its database is changed directly.
		Ui.sync(() -> {
			fFileProjects.closeProject();
			return null;
		});

		IFileProject old = savedProject("old");
		old.unzipDb();
		int teaserId;
		List<String> clippings;
		try (Connection con = new H2Config(old.getDbPath()).createConnection(); Statement sql = con.createStatement()) {
			// The teaser id and the clipping pairs are read before the changes, to compare with
			// the migrated database.
			teaserId = intValue(sql, "select object_id from teaser_paragraph");
			clippings = rows(sql, CLIPPINGS);
			// Without at least one pair, the comparison after migration would pass on two empty
			// lists.
			assertFalse(clippings.isEmpty());
			// ref_presentation becomes current_style with value 2; the migration must turn this
			// into a presentation style of ordinal 2 and point ref_presentation at it.
			sql.execute("alter table teaser_paragraph drop column ref_presentation");
			sql.execute("alter table teaser_paragraph add current_style integer");
			sql.execute("update teaser_paragraph set current_style=2");
			sql.execute("alter table image_usage_ref rename to image_gallery_image_usage_ref");
			sql.execute("alter table clipping_info rename to patch");
			sql.execute("alter table patch add discriminator_value varchar(255)");
			// Columns the older patch table had, added empty.
			for (String column : new String[] { "contained boolean", "index integer", "color varchar(255)",
					"enabled boolean", "borderwidth integer", "ref_image_usage integer" }) {
				sql.execute("alter table patch add " + column);
			}
			// With this column gone, image_usage no longer links to its clipping; CLIPPINGS after
			// migration shows that the same links are back.
			sql.execute("alter table image_usage drop column ref_clippingInfo");
			// SHUTDOWN closes the H2 database, so the changes are written before the program opens
			// it.
			sql.execute("shutdown");
		}
		// a project before 3.0.1 keeps its version in .project.xml
		old.writeVersion("2.5.0");
		// renameTo returns false when it cannot rename, so the assertion fails if project.xml is
		// missing.
		assertTrue(new File(old.getProjectPath(), "project.xml").renameTo(new File(old.getProjectPath(), ".project.xml")));

		open(savedProject("old"));
		int styleId = Ui.sync(() -> {
			INavigationPage page = findPage(fProjects.getCurrentProject(), "News");
			ITeaserParagraph teaser = (ITeaserParagraph) page.getContentForCurrentLanguage().getPage().getCenterContent()
					.getParagraph(0).getImpl();
			// The same id: the migration kept the teaser row.
			assertEquals(teaserId, teaser.getId());
			assertEquals(2, teaser.getPresentationStyle().getPresentation().ordinal());
			return teaser.getPresentationStyle().getId();
		});
		try (Connection con = new H2Config(fFileProjects.getCurrentProject().getDbPath()).createConnection();
				Statement sql = con.createStatement()) {
			assertFalse(exists(sql, "select * from information_schema.tables where table_name in ('PATCH', "
					+ "'IMAGE_GALLERY_IMAGE_USAGE_REF')"));
			assertTrue(exists(sql, "select * from information_schema.tables where table_name='IMAGE_USAGE_REF'"));
			assertFalse(exists(sql, "select * from information_schema.columns where table_name='TEASER_PARAGRAPH' "
					+ "and column_name='CURRENT_STYLE'"));
			// ref_presentation must point at the style object that the domain returned above.
			assertEquals(styleId, intValue(sql, "select ref_presentation from teaser_paragraph"));
			// The same usage and clipping pairs as before, again linked in both directions.
			assertEquals(clippings, rows(sql, CLIPPINGS));
		}
		assertEquals(VersionUtil.getPeldeniaVersionAsString(), savedProject("old").getProjectVersion());
		// Backups are matched by the prefix migrationBackup_ and the old version; one migration
		// must leave exactly one.
		File[] backups = new File(old.getProjectPath()).listFiles((dir, name) -> name.startsWith("migrationBackup_2.5.0_"));
		assertEquals(1, backups.length);
		try (ZipFile backup = new ZipFile(backups[0])) {
			assertNotNull(backup.getEntry(".project.xml"));
			assertNotNull(backup.getEntry("data.zip"));
		}
		assertEquals("errors logged:" + Ui.errorText(), fErrors, Ui.errors().size());
	}

	/**
	 * Opens the project as the project dialog's action does and checks that it became the current
	 * project with the same name; returns it.
	 */
	private IProject open(IFileProject pProject) throws Exception {
		Ui.sync(() -> {
			ShowProjectDialogAction.openProjectWithProgressDialog(pProject);
			return null;
		});
		IProject project = fProjects.getCurrentProject();
		assertNotNull(project);
		assertEquals(pProject.getName(), project.getName());
		return project;
	}

	/**
	 * Close and open by name, so the project is read again from its files.
	 */
	private void closeAndReopen(String pName) throws Exception {
		Ui.sync(() -> {
			fFileProjects.closeProject();
			return null;
		});
		open(savedProject(pName));
	}

	/** The project of that name as the project dialog lists it. */
	private IFileProject savedProject(String pName) {
		for (IFileProject project : fFileProjects.getAllSavedProjects(fFolder.getRoot().getPath())) {
			if (project.getName().equals(pName)) {
				return project;
			}
		}
		// Fails the test when no saved project has the name.
		throw new AssertionError("no saved project " + pName);
	}

	/** Adds a main page below the root page as the add-page action does, and names it. UI thread. */
	private INavigationPage addPage(IProject pProject, String pName) throws Exception {
		INavigationPage root = pProject.getRootPage();
		// A one-element array carries the page out of the lambda, since a lambda can capture only
		// effectively final locals.
		INavigationPage[] page = new INavigationPage[1];
		fData.execute(tx -> {
			page[0] = InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createNavigationPage(tx,
					PageType.mainPage, false);
			root.addNewElement(tx, page[0], true);
		});
		// Renamed after the update, with the undoable rename operation.
		new RenameUndoOperation(fData, page[0].asName(), pName).execute(null, null);
		return page[0];
	}

	/** Adds a paragraph at the end of the content with the add-paragraph operation. UI thread. */
	private void addParagraph(IPageContent pContent, String pType) {
		new AddParagraphOperation(new IAddParagraphOperationContext() {
			@Override
			public IParagraphProvider getProvider() {
				// The provider does nothing with the added paragraph.
				return paragraph -> {
				};
			}

			@Override
			public IPageContent getContent() {
				return pContent;
			}

			@Override
			public int getInitialAddPosition() {
				// The current size puts the paragraph last: with three paragraphs it goes to
				// position 3.
				return pContent.getParagraphList().size();
			}

			@Override
			public IDataService getDataService() {
				return fData;
			}
		}, pType, "add").execute(null, null);
	}

	/**
	 * Searches only the root page's direct children.
	 */
	private static INavigationPage findPage(IProject pProject, String pName) {
		for (IAbstractNavigationElement element : pProject.getRootPage().getChildList()) {
			if (element instanceof INavigationPage && pName.equals(element.asName().getName())) {
				return (INavigationPage) element;
			}
		}
		throw new AssertionError("no page " + pName);
	}

	/** Each paragraph of the page's center content: id, name, type and the values the test gives it. */
	private static List<String> describe(INavigationPage pPage) {
		List<String> result = new ArrayList<>();
		for (IParagraphProxy proxy : pPage.getContentForCurrentLanguage().getPage().getCenterContent().getParagraphList()) {
			IParagraphImpl impl = proxy.getImpl();
			// Starts each text with the id and a colon, then "Intro " only for the paragraph of
			// that name, then the type id.
			String text = proxy.getId() + ":" + ("Intro".equals(proxy.getName()) ? "Intro " : "") + proxy.getImpl().getTypeId();
			// Each type appends the values that the first test sets on it.
			if (impl instanceof ITextParagraph) {
				text += " title=" + proxy.isTitleVisible() + " " + ((ITextParagraph) impl).getContent();
			}
			else if (impl instanceof IHtmlParagraph) {
				text += " " + ((IHtmlParagraph) impl).getContent();
			}
			else if (impl instanceof IImageParagraph) {
				text += " altAsDescription=" + ((IImageParagraph) impl).isAltTextAsDescription();
			}
			else if (impl instanceof IFormParagraph) {
				text += " resetButton=" + ((IFormParagraph) impl).isResetButton() + " showRequired="
						+ ((IFormParagraph) impl).isShowRequiredFields();
			}
			else if (impl instanceof ITeaserParagraph) {
				text += " columns=" + ((ITeaserParagraph) impl).getColumnCount() + " rss="
						+ ((ITeaserParagraph) impl).getRssTitle() + " center="
						+ ((ITeaserParagraph) impl).getCenterImageOnTextWrap();
			}
			else if (impl instanceof IPollParagraph) {
				text += " " + ((IPollParagraph) impl).getQuestion() + " resultLink="
						+ ((IPollParagraph) impl).isShowResultLink();
			}
			else if (impl instanceof IGuestbookParagraph) {
				text += " entries=" + ((IGuestbookParagraph) impl).getEntriesPerPage();
			}
			result.add(text);
		}
		return result;
	}

	/** The descriptions without their ids. */
	private static List<String> names(List<String> pDescriptions) {
		List<String> result = new ArrayList<>();
		for (String text : pDescriptions) {
			// Cuts up to and including the first colon: "12:xyz" gives "xyz".
			result.add(text.substring(text.indexOf(':') + 1));
		}
		return result;
	}

	private static int intValue(Statement pSql, String pQuery) throws SQLException {
		try (ResultSet rows = pSql.executeQuery(pQuery)) {
			// Fails with the query as its message when there is no row; returns the first column
			// of the first row.
			assertTrue(pQuery, rows.next());
			return rows.getInt(1);
		}
	}

	private static List<String> rows(Statement pSql, String pQuery) throws SQLException {
		List<String> result = new ArrayList<>();
		try (ResultSet rows = pSql.executeQuery(pQuery)) {
			while (rows.next()) {
				// Each row as first and second column joined by a dash, e.g. "4-9", so that lists
				// of pairs compare with equals.
				result.add(rows.getInt(1) + "-" + rows.getInt(2));
			}
		}
		return result;
	}

	private static boolean exists(Statement pSql, String pQuery) throws SQLException {
		try (ResultSet rows = pSql.executeQuery(pQuery)) {
			// True when the query returns at least one row.
			return rows.next();
		}
	}
}
