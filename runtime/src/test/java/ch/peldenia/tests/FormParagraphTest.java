package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.IDesignTextService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.navigator.AddNavigationPageAction;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.dropdown.IDropDown;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.texthidden.HiddenFieldType;
import ch.peldenia.paragraph.form.model.texthidden.IHiddenField;
import ch.peldenia.paragraph.form.nls.DesignTexts;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;

import java.io.File;
import java.io.UncheckedIOException;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The form paragraph added to the home page with Insert > New Paragraph: the add actions of its editor's toolbar,
 * the page and the action script that the site generation makes of it, and that script run by PHP.
 */
public class FormParagraphTest {

	/** The types of the plain add actions, one action a type, the action id being the type. */
	private static final String[] TYPES = { "TextField", "EmailField", "CheckBox", "DropDown", "Select", "RadioGroup",
			"LabelField", "TextArea", "FileUpload", "Captcha" };

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private IProject fProject;

	private AddParagraphAction fAdd;

	/**
	 * Each add action adds a row of its type below the selection, Add Hidden Field > IP address a hidden IP
	 * address field, Insert Template > Support request its four rows; no error is logged.
	 */
	@Test
	public void eachAddActionAddsItsKindOfRow() throws Exception {
		int errors = Ui.errors().size();
		IFormParagraph form = openForm("formrows");
		for (String type : TYPES) {
			int count = Ui.sync(form::getRowCount);
			addRows(type);
			Ui.sync(() -> {
				assertEquals(type + Ui.errorText(), count + 1, form.getRowCount());
				assertTrue(type, rows(form).stream().anyMatch(row -> row.getElementType().endsWith("." + type)));
				return null;
			});
		}
		addHiddenIpAddress();
		IRow hidden = Ui.sync(() -> rows(form).stream().filter(row -> row.getElement() instanceof IHiddenField)
				.findFirst().orElse(null));
		assertNotNull(Ui.errorText(), hidden);
		assertEquals(HiddenFieldType.IP_ADDRESS, ((IHiddenField) hidden.getElement()).getType());
		int count = Ui.sync(form::getRowCount);
		chooseFromMenu("ch.peldenia.paragraph.form.ui.Template", 0);
		assertEquals(count + 4, (int) Ui.sync(form::getRowCount));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * A form with a row of each kind and the e-mail action generates its page and its action script; no generated
	 * page holds a design-text marker.
	 */
	@Test
	public void formGeneratesPageAndActionScript() throws Exception {
		int errors = Ui.errors().size();
		IFormParagraph form = openForm("formsite");
		addRows(TYPES);
		addHiddenIpAddress();
		Ui.sync(() -> {
			fAdd.addParagraph(ITeaserParagraph.TYPE_ID);
			return null;
		});
		File folder = generate(form, "owner@example.org");
		String page = read(new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php"));
		assertTrue(page, page.contains("<form id=\"form"));
		assertTrue(page, page.contains("value=\"IP_ADDRESS\""));
		assertTrue(page, page.contains(">More</a>"));
		assertEquals(Arrays.toString(folder.list()), 1, actionScripts(folder).size());
		// the search index is written in the background, and its files come and go while the folder is walked
		List<Path> pages = Ui.waitFor("the generated pages", () -> {
			try (Stream<Path> files = Files.walk(folder.toPath())) {
				return files.filter(f -> f.toString().matches(".*\\.(html|php)")).collect(Collectors.toList());
			}
			catch (UncheckedIOException e) {
				return null;
			}
		});
		for (Path file : pages) {
			String text = read(file.toFile());
			assertFalse(file + ":\n" + text, Pattern.compile("\\$\\(\\w+\\.\\w+\\)").matcher(text).find());
		}
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/**
	 * The action script, run by PHP with the form's fields posted, mails them with mail() to the form's address and
	 * answers with the page set for after sending; with its required drop-down left on the first line it sends none.
	 */
	@Test
	public void postedFieldsAreMailedAndTheSetPageFollows() throws Exception {
		IFormParagraph form = openForm("formpost");
		addRows("EmailField", "CheckBox", "Select", "TextArea", "DropDown");
		List<IRow> rows = Ui.sync(() -> rows(form));
		IRow dropDown = rows.get(rows.size() - 1);
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute((IUpdate) transaction -> {
			((IDropDown) dropDown.getElement()).changeEntries(transaction, "posted " + dropDown.getIdentifier());
			((IDropDown) dropDown.getElement()).changeRequired(transaction, true);
		}));
		File folder = generate(form, "owner@example.org");
		String[] fields = rows.stream().flatMap(row -> {
			String type = row.getElementType();
			String value = type.endsWith("EmailField") ? "visitor@example.org" : type.endsWith("CheckBox") ? "checked"
					: "posted " + row.getIdentifier();
			return Stream.of(row.getIdentifier() + (type.endsWith("Select") ? "[]" : ""), value);
		}).toArray(String[]::new);

		File mail = fTemp.newFile("mail.txt");
		File sendmail = fTemp.newFile("sendmail");
		Files.write(sendmail.toPath(), ("#!/bin/sh\ncat >> " + mail + "\n").getBytes(StandardCharsets.UTF_8));
		assertTrue(sendmail.setExecutable(true));
		try (PhpSite site = new PhpSite(folder, "-d", "sendmail_path=" + sendmail)) {
			String[] unchosen = fields.clone();
			unchosen[Arrays.asList(fields).indexOf(dropDown.getIdentifier()) + 1] = Ui.sync(() -> InjectorProvider
					.getInstance(IDesignTextService.class).substitute(DesignTexts.DROP_FIRST_ENTRY));
			site.post(site.followingBrowser(), actionScripts(folder).get(0), unchosen);
			assertEquals("", read(mail));
			HttpResponse<String> answer = site.post(site.followingBrowser(), actionScripts(folder).get(0), fields);
			assertEquals(200, answer.statusCode());
			assertTrue(answer.body(), answer.body().contains("Thank you</h1>"));
		}
		String sent = read(mail);
		assertTrue(sent, sent.contains("To: owner@example.org"));
		for (IRow row : rows) {
			String type = row.getElementType();
			String value = type.endsWith("EmailField") ? "visitor@example.org" : type.endsWith("CheckBox") ? "[x]"
					: "posted " + row.getIdentifier();
			assertTrue(sent, sent.contains(row.getLabel() + ": " + value));
		}
	}

	/** A new project whose home page gets a form paragraph through Insert > New Paragraph, its editor shown. */
	private IFormParagraph openForm(String pProject) throws Exception {
		fProject = Program.openNewProject(pProject);
		fAdd = Program.editPage(fProject.getRootPage());
		IParagraphEditor editor = Program.addParagraph(fAdd, IFormParagraph.TYPE_ID);
		IFormParagraph form = Ui.sync(() -> (IFormParagraph) editor.getInput().getImpl());
		Ui.waitFor("the form editor's actions", () -> action("ch.peldenia.paragraph.form.TextField"));
		return form;
	}

	/** Runs the add action of each type as a click on its toolbar item does. */
	private static void addRows(String... pTypes) throws Exception {
		for (String type : pTypes) {
			IPeldeniaAction action = Ui.sync(() -> action("ch.peldenia.paragraph.form." + type));
			UndoableActionsTest.run(action);
		}
	}

	private static void addHiddenIpAddress() throws Exception {
		chooseFromMenu("ch.peldenia.paragraph.form.ui.AddHiddenField", 1);
	}

	/** Chooses the entry of the drop-down menu of the action as its toolbar item's arrow does. */
	private static void chooseFromMenu(String pActionId, int pIndex) throws Exception {
		Ui.sync(() -> {
			IPeldeniaAction action = action(pActionId);
			Menu menu = action.getMenuCreator().getMenu(Program.window().getShell());
			menu.getItem(pIndex).notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	/** The action of the bound paragraph editor with the given id, or null. UI thread. */
	private static IPeldeniaAction action(String pId) {
		return InteractionEnvironment.getPartActionContributor().getAction(PartActionContributor.GroupName.PARAGRAPH, pId);
	}

	private static List<IRow> rows(IFormParagraph pForm) {
		List<IRow> rows = new ArrayList<>();
		pForm.getRowListIterator().forEachRemaining(rows::add);
		return rows;
	}

	/**
	 * Sets the form's address and, as the page after sending, a new page "Thank you"; generates the site as the
	 * preview and publish dialogs do and returns its folder.
	 */
	private File generate(IFormParagraph pForm, String pMail) throws Exception {
		INavigationPage root = fProject.getRootPage();
		UndoableActionsTest.select(root);
		UndoableActionsTest.run(UndoableActionsTest.menuAction(Messages.a14, AddNavigationPageAction.ID));
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				INavigationPage thanks = (INavigationPage) root.getChildList().get(root.getChildrenCount() - 1);
				new PageTitleModel("Thank you", true, true).apply(transaction, thanks.getContentForCurrentLanguage());
				IEMailAction action = (IEMailAction) pForm.getFormAction();
				action.changeMail(transaction, pMail);
				action.changeNavigationLink(transaction, "NavigationPageContent", thanks.getContentForCurrentLanguage().getId());
			}
		}));
		return Program.generateSite();
	}

	private static List<String> actionScripts(File pFolder) {
		return Arrays.stream(pFolder.list()).filter(name -> name.matches("action.*\\.php")).collect(Collectors.toList());
	}

	private static String read(File pFile) throws Exception {
		return new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8);
	}
}
