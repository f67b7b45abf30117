/*
 * Drives the Project menu's design, image and language dialogs through their SWT widgets, then
 * checks what the generated site holds. Each test first records the count of logged errors and at
 * the end asserts that the count has not grown. A menu action is started with Ui.async, and the
 * test waits for its window. It acts on the widgets inside Ui.sync, presses the default button and
 * waits for the window to go, and only then reads the model or generates the site.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.design.DesignCustomizationProperties;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.language.DesignTextDisplay;
import ch.peldenia.core.properties.language.LanguageSettings;
import ch.peldenia.core.properties.pic.PicChooser;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.DesignTextDeclaration;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.actions.application.LanguageAction;
import ch.peldenia.core.ui.actions.application.OpenDesignDialogAction;
import ch.peldenia.core.ui.dialog.design.DesignDialog;
import ch.peldenia.core.ui.views.resource.ResourceDisplay;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.thumbviewer.ui.MediaDisplay;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.Twistie;
import org.eclipse.swt.widgets.Widget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Project menu's design dialogs (design, images, language and design texts), answered with their widgets, as
 * the generated site shows them.
 */
public class DesignDialogsTest {

	/**
	 * Its root is handed to Program.importImage as the folder for the imported images.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	/** Project > Design opens with the project's theme (t4) marked; OK without a choice keeps it. */
	@Test
	public void designDialogKeepsTheProjectsTheme() throws Exception {
		// Baseline of logged errors; the last assertion requires the count unchanged, so any error
		// logged while the dialog runs fails the test.
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("keeptheme");
		// Started with Ui.async so the test can go on while the action's dialog is open;
		// waitForWindow then returns that dialog.
		Ui.async(ChangeDesignTest.projectMenuAction(OpenDesignDialogAction.class)::run);
		DesignDialog dialog = Ui.waitForWindow(DesignDialog.class);
		// what the opened dialog's table does on its own runs meanwhile
		Thread.sleep(1500);
		Ui.sync(() -> {
			assertEquals("t4", dialog.getCurrentDesign().getThemeId());
			// Pressing the default button with no other theme selected leaves t4 as the choice.
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		// The lambda answers TRUE once no DesignDialog window is open and null while one still is;
		// the project and the CSS are read only after that.
		Ui.waitFor("the dialog to close", () -> Ui.openWindow(DesignDialog.class) == null ? Boolean.TRUE : null);
		assertEquals("t4", project.getDesignTheme().getThemeId());
		String css = ChangeDesignTest.generatedCss();
		// The generated stylesheet must hold this rule of the kept theme; the CSS is the message,
		// so a failure shows it.
		assertTrue(css, css.contains("h1 { color: #262626; }"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Header and logo images chosen in Project > Customize Images with the image wizard are the pages' images. */
	@Test
	public void customizedHeaderAndLogoAreThePagesImages() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("images2");
		for (String name : new String[] { "myheader", "mylogo" }) {
			// Two 300 by 100 pixel, 24-bit images with red, green and blue masks go into the root
			// category, so the wizard's media library later has at least two elements.
			Program.importImage(fTemp.getRoot(), name, new ImageData(300, 100, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)),
					project.getRootCategory());
		}
		Ui.async(ChangeDesignTest.projectMenuAction(CustomizeDesignAction.class, Messages.a135)::run);
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		// each image's section folds by a twistie in its title
		assertTrue(Ui.sync(() -> {
			// The tag of the header's choose-image link is the property prefix, the image id and
			// the form action; choose builds the same key.
			Control section = (Control) Ui.tagged(dialog.getShell(), DesignCustomizationProperties.DESIGN_CUSTOMIZATION_IMAGE_PIC_PROPERTY
					+ "header" + PicChooser.CHOOSE_IMAGE_FORM_ACTION);
			// Climbs from the link to the nearest enclosing Section, in which a twistie must be
			// found.
			while (!(section instanceof Section)) {
				section = section.getParent();
			}
			return ChangeDesignTest.find(section, Twistie.class) != null;
		}));
		// Each call opens and closes the image wizard on its own, so the two choices run one after
		// the other.
		choose(dialog, "header", "myheader");
		choose(dialog, "logo", "mylogo");
		Ui.sync(() -> {
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		Ui.waitFor("the dialog to close", () -> Ui.openWindow(PropertiesDialog.class) == null ? Boolean.TRUE : null);
		String html = generatedIndex();
		// (?s) lets .* span line breaks so the pattern can match within the whole page; the img
		// must sit directly in the header div, under a _pics subfolder, with the imported name and
		// a png ending.
		assertTrue(html, html.matches("(?s).*<div id=\"header\"><img[^>]*src=\"_pics/[^\"]*/myheader\\.png\".*"));
		assertTrue(html, html.matches("(?s).*<div id=\"siteId\"><img[^>]*src=\"_pics/[^\"]*/mylogo\\.png\".*"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** A design text edited in Project > Language after the language was changed there is the site's text. */
	@Test
	public void designTextEditedAfterALanguageChangeIsTheSitesText() throws Exception {
		int errors = Ui.errors().size();
		// The home page text holds the placeholder form.dropDownFirstEntry, which the generated
		// page must show replaced after "First: ".
		Program.addToHomePage("language", ITextParagraph.TYPE_ID, (transaction, paragraph) ->
				((ITextParagraph) paragraph).changeContent(transaction, "<p>First: $(form.dropDownFirstEntry)</p>"));
		IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		// Without this the language switch below could change nothing and the test would not
		// exercise it.
		assertNotEquals(Language.fr_FR, project.getProjectLanguage());

		Ui.async(ChangeDesignTest.projectMenuAction(LanguageAction.class)::run);
		PropertiesDialog dialog = Ui.waitForWindow(PropertiesDialog.class);
		TreeItem text = Ui.sync(() -> {
			Combo combo = (Combo) Ui.tagged(dialog.getShell(), LanguageSettings.LANGUAGE_SELECTION_PROPERTY);
			combo.select(combo.indexOf(Language.fr_FR.getLabel()));
			// select alone notifies no listeners, so the Selection event is sent by hand for the
			// dialog to switch to French.
			combo.notifyListeners(SWT.Selection, new Event());
			Tree tree = (Tree) Ui.tagged(dialog.getShell(), DesignTextDisplay.DESIGN_TEXT_TREE_TAG);
			TreeItem found = null;
			for (TreeItem category : tree.getItems()) {
				Event expand = new Event();
				expand.item = category;
				// Each category is sent an Expand event as well as setExpanded, since setExpanded
				// alone sends none and the children are searched right after.
				tree.notifyListeners(SWT.Expand, expand);
				category.setExpanded(true);
				for (TreeItem item : category.getItems()) {
					// The last item holding the declaration with this id wins; found stays null if
					// none matches.
					if (item.getData() instanceof DesignTextDeclaration
							&& "form.dropDownFirstEntry".equals(((DesignTextDeclaration) item.getData()).getId())) {
						found = item;
					}
				}
			}
			return found;
		});
		Ui.sync(() -> {
			Rectangle bounds = text.getBounds();
			Event click = new Event();
			click.button = 1;
			// A first-button press two pixels inside the item's left edge at half its height, sent
			// to the tree; bounds x 10, y 40, height 20 give x 12, y 50.
			click.x = bounds.x + 2;
			click.y = bounds.y + bounds.height / 2;
			text.getParent().notifyListeners(SWT.MouseDown, click);
			return null;
		});
		Ui.sync(() -> {
			// The editor is the first Text found below the tree after the click; DefaultSelection,
			// as Enter sends it, ends the edit before OK is pressed.
			Text editor = ChangeDesignTest.find(text.getParent(), Text.class);
			editor.setText("Choisissez");
			editor.notifyListeners(SWT.DefaultSelection, new Event());
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		Ui.waitFor("the dialog to close", () -> Ui.openWindow(PropertiesDialog.class) == null ? Boolean.TRUE : null);
		// Both changes must survive OK: the project is French and the page shows the edited text
		// in place of the placeholder.
		assertEquals(Language.fr_FR, project.getProjectLanguage());
		String html = generatedIndex();
		assertTrue(html, html.contains("First: Choisissez"));
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Picks the named image of the media library in the image wizard of the design image with the given id. */
	private static void choose(PropertiesDialog pDialog, String pImageId, String pName) throws Exception {
		Widget link = Ui.sync(() -> Ui.tagged(pDialog.getShell(), DesignCustomizationProperties.DESIGN_CUSTOMIZATION_IMAGE_PIC_PROPERTY
				+ pImageId + PicChooser.CHOOSE_IMAGE_FORM_ACTION));
		Ui.followLink(link);
		WizardDialog wizard = Ui.waitForWindow(WizardDialog.class);
		// Waits until the wizard's media display shows at least the two imported images; the
		// lambda answers null before that.
		MediaDisplay<?> media = Ui.waitFor("the media library in the wizard", () -> {
			MediaDisplay<?> display = (MediaDisplay<?>) Ui.tagged(wizard.getShell(), ResourceDisplay.MEDIA_DISPLAY);
			return display != null && display.getCount() >= 2 ? display : null;
		});
		Ui.sync(() -> {
			int index = 0;
			// Scans from index 0 to the first element whose name starts with the given name, so
			// myheader.png matches myheader.
			while (!media.getMediaElement(index).getName().startsWith(pName)) {
				index++;
			}
			Event click = new Event();
			click.button = 1;
			// The click assumes cells of 120 by 130 pixels in rows of getColumnCount and aims at
			// the cell's middle; with 3 columns, index 4 gives x 180, y 195.
			click.x = index % media.getColumnCount() * 120 + 60;
			click.y = index / media.getColumnCount() * 130 + 65;
			// Down then up on one point selects the thumbnail as a click does; the default button
			// then finishes the wizard.
			media.notifyListeners(SWT.MouseDown, click);
			media.notifyListeners(SWT.MouseUp, click);
			Ui.press(wizard.getShell().getDefaultButton());
			return null;
		});
		Ui.waitFor("the wizard to close", () -> Ui.openWindow(WizardDialog.class) == null ? Boolean.TRUE : null);
	}

	/** Generates the site and returns its index page. */
	private static String generatedIndex() throws Exception {
		File folder = Program.generateSite();
		// The index page is index.html when it exists and index.php otherwise.
		File index = new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php");
		return new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
	}
}
