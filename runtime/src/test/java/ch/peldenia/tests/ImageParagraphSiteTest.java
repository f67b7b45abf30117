/*
 * Builds a 400 by 300 gradient image in memory, imports it into a new project's media library,
 * adds an image paragraph to the home page's center content through the add-paragraph operation,
 * drops the media element on it, and then generates the site. The generated index page must
 * reference the picture under _pics with width and height attributes. Both those attributes and
 * the written file must equal the paragraph's center picture size. Any error that the UI logs
 * during the test makes it fail, judged against the count at its start.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.operations.AddParagraphOperation;
import ch.peldenia.core.ui.operations.IAddParagraphOperationContext;
import ch.peldenia.core.ui.actions.outline.IParagraphProvider;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.model.internal.ImageParagraph;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A PNG imported into the media library (as the media view's add action imports the path its file dialog answers),
 * given to a new image paragraph of the home page as a drop of its media element gives it, comes out of the
 * generated site at the paragraph's size.
 */
public class ImageParagraphSiteTest {

	/**
	 * Gives importImage a folder that JUnit deletes after the test.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@Test
	public void importedImageIsGeneratedAtTheParagraphSize() throws Exception {
		// Only errors logged from here on count, so errors from earlier tests in the same run stay
		// out of the final comparison.
		int errors = Ui.errors().size();
		// A direct 24-bit palette with red, green and blue masks, so each pixel value holds the
		// color itself.
		ImageData data = new ImageData(400, 300, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 300; y++) {
				// Red rises with x and blue with y, while green stays zero; at x 200 and y 150 the
				// red value 127 (200*255/400) is shifted left 16 bits and ored with the blue value
				// 127 (150*255/300).
				data.setPixel(x, y, x * 255 / 400 << 16 | y * 255 / 300);
			}
		}

		IProject project = Program.openNewProject("images");
		IMediaElement element = Program.importImage(fTemp.getRoot(), "photo", data, project.getRootCategory());
		assertTrue(element.isImage());

		// The add targets the center content of the root page in the current language.
		IPageContent center = Ui.sync(() -> project.getRootPage().getContentForCurrentLanguage().getPage().getCenterContent());
		// A one-element array lets the provider's lambda hand the created paragraph out of the
		// anonymous context.
		IParagraphProxy[] added = new IParagraphProxy[1];
		Ui.sync(() -> {
			// Inserts an image paragraph at position 0, under the undo context of the center
			// content; the provider is expected to receive the new paragraph's proxy, which the
			// cast below relies on.
			PeldeniaWorkbench.executeOperation(new AddParagraphOperation(new IAddParagraphOperationContext() {
				@Override
				public IParagraphProvider getProvider() {
					return paragraph -> added[0] = paragraph;
				}

				@Override
				public IPageContent getContent() {
					return center;
				}

				@Override
				public int getInitialAddPosition() {
					return 0;
				}

				@Override
				public IDataService getDataService() {
					return InjectorProvider.getInstance(IDataService.class);
				}
			}, IImageParagraph.TYPE_ID, "add"), InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(center));
			IImageParagraph paragraph = (IImageParagraph) added[0].getImpl();
			// acceptDrop is checked first, so a refused media element fails here rather than
			// inside drop.
			assertTrue(paragraph.acceptDrop(Collections.singletonList(element)));
			paragraph.drop(Collections.singletonList(element));
			return null;
		});

		File folder = Program.generateSite();
		// The home page may be generated as index.html or as index.php; the HTML name is tried
		// first.
		File index = new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php");
		assertTrue("no index page in " + folder + ": " + Arrays.toString(folder.list()) + Ui.errorText(), index.exists());
		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		// Requires src, width and height in that order inside one img tag; the groups are the
		// picture's path relative to the site folder, then its width, then its height.
		Matcher img = Pattern.compile("<img[^>]*src=\"(_pics/[^\"]*/photo\\.png)\"[^>]*width=\"(\\d+)\" height=\"(\\d+)\"").matcher(html);
		assertTrue(html, img.find());
		File file = new File(folder, img.group(1));
		assertTrue(file + " missing: " + Arrays.toString(file.getParentFile().list()), file.isFile());
		// Loads the first frame of the written picture so that its real pixel size can be compared
		// with the attributes.
		ImageData generated = new ImageLoader().load(file.getPath())[0];
		String size = ImageParagraph.CENTER_PIC_WIDTH + "x" + ImageParagraph.CENTER_PIC_HEIGHT;
		assertEquals(size, img.group(2) + "x" + img.group(3));
		assertEquals(size, generated.width + "x" + generated.height);
		// Any error logged since the start, for instance during generation, raises the count and
		// fails the test with the error's text.
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}
}
