package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.PageTitleModel;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * A new project with the default design, whose home page gets a title and a text paragraph (with an abbreviation,
 * whose tag is no line break), is generated with the generator service as the preview and publish dialogs run it,
 * into the project's generator folder.
 */
public class GenerateSiteTest {

	@Test
	public void generatedIndexPageHoldsTitleAndParagraphText() throws Exception {
		IProject project = Program.openNewProject("generated");
		assertEquals("ch.peldenia.design.platinum", project.getDesignTheme().getDesignId());
		assertEquals("t4", project.getDesignTheme().getThemeId());

		INavigationPage home = project.getRootPage();
		ExportImportPagesTest.addText(home, "<p>Plain words of the first paragraph</p>"
				+ "<p><abbr title=\"HyperText Markup Language\">HTML</abbr> pages</p>");
		Ui.sync(() -> InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				new PageTitleModel("Welcome to the generated site", true, true).apply(transaction,
						home.getContentForCurrentLanguage());
			}
		}));

		File folder = Program.generateSite();
		File index = new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php");
		assertTrue("no index page in " + folder + ": " + Arrays.toString(folder.list()) + Ui.errorText(),
				index.exists());
		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("Welcome to the generated site</h1>"));
		assertTrue(html, html.contains("<p>Plain words of the first paragraph</p>"));
		assertTrue(html, html.contains("<abbr title=\"HyperText Markup Language\">HTML</abbr> pages"));
		assertEquals("", Ui.errorText());
	}
}
