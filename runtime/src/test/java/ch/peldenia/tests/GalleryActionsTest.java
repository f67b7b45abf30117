/*
 * Exercises the image gallery paragraph's editor: imported images are dropped on it or inserted
 * through the image wizard, and its thumbnail display is driven with synthetic mouse events. A
 * click selects a thumbnail. The test then checks the enabled state of the paragraph group's Move
 * Left, Move Right and Remove Image actions, runs them and checks the resulting order in the
 * generated home page. find locates the editor's MediaDisplay by a depth-first walk, and click
 * turns a thumbnail index into cell-centre coordinates. Both tests require the logged error count
 * to stay as it was.
 */
package ch.peldenia.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.services.dnd.DnDService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor.GroupName;
import ch.peldenia.core.ui.views.resource.ResourceDisplay;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.paragraph.imagegallery.model.IImageGalleryParagraph;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveLeftAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.MoveRightAction;
import ch.peldenia.paragraph.imagegallery.ui.actions.RemoveImageAction;
import ch.peldenia.thumbviewer.ui.MediaDisplay;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Three images dropped on a new gallery paragraph's editor; a click on a thumbnail enables Move Left, Move Right and
 * Remove Image as the clicked image allows, and what they do shows in the generated page's gallery. The editor's
 * Insert Image link adds the image chosen in the image wizard.
 */
public class GalleryActionsTest {

	/**
	 * Root folder handed to Program.importImage for the test images.
	 */
	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	@Test
	public void clickedThumbnailEnablesMoveAndRemove() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("gallery");
		ICategory category = project.getRootCategory();
		List<Object> images = new ArrayList<>();
		// Three 200 by 150 pixel, 24-bit images named ga, gb and gc, kept in import order for the
		// drop.
		for (String name : new String[] { "ga", "gb", "gc" }) {
			images.add(Program.importImage(fTemp.getRoot(), name, new ImageData(200, 150, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)),
					category));
		}

		IParagraphEditor editor = Program.addParagraph(Program.editPage(project.getRootPage()), IImageGalleryParagraph.TYPE_ID);
		MediaDisplay<?> display = Ui.sync(() -> {
			// Laying out the editor first gives the display its size, which the client-area check
			// below relies on.
			editor.getContext().layout(true, true);
			MediaDisplay<?> found = find(editor.getDisplayControl());
			// The images are set as the drag source, and each drop listener of the display's
			// DropTarget is called directly with a null event in place of a real drag and drop.
			DnDService.setSource(images);
			for (DropTargetListener each : ((DropTarget) found.getData(DND.DROP_TARGET_KEY)).getDropListeners()) {
				each.drop(null);
			}
			return found;
		});
		assertEquals(3, (int) Ui.sync(display::getCount));
		// 130 is the cell height the click coordinates assume, so a full row must fit in the
		// client area.
		assertTrue("a row of cells shows whole", Ui.sync(() -> display.getClientArea().height) >= 130);

		// The first image has nothing to its left: only Move Right is enabled, and moving it gives
		// gb, ga, gc.
		click(display, 0);
		assertEnabled(false, true);
		UndoableActionsTest.run(action(MoveRightAction.ID));
		// The third image, gc, has nothing to its right; Move Left gives gb, gc, ga, and removing
		// the still selected gc leaves gb, ga, the order asserted below.
		click(display, 2);
		assertEnabled(true, false);
		UndoableActionsTest.run(action(MoveLeftAction.ID));
		UndoableActionsTest.run(action(RemoveImageAction.ID));

		File folder = Program.generateSite();
		File index = new File(folder, "index.html").exists() ? new File(folder, "index.html") : new File(folder, "index.php");
		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		// The lazy pattern takes the gallery's markup up to its first closing ul.
		Matcher gallery = Pattern.compile("class=\"imageGallery[\\s\\S]*?</ul>").matcher(html);
		assertTrue(html, gallery.find());
		// For each li, the lazy part reaches the first ga, gb or gc before a png ending, so an
		// image file gb.png yields gb; the names are collected in page order.
		List<String> order = Pattern.compile("<li[\\s\\S]*?(g[abc])[^/\"]*\\.png").matcher(gallery.group()).results()
				.map(m -> m.group(1)).collect(Collectors.toList());
		assertEquals(gallery.group(), List.of("gb", "ga"), order);
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** The editor's Insert Image link opens the image wizard; the image chosen in its media library joins the gallery. */
	@Test
	public void insertImageLinkAddsTheChosenImage() throws Exception {
		int errors = Ui.errors().size();
		IProject project = Program.openNewProject("galleryinsert");
		IMediaElement image = Program.importImage(fTemp.getRoot(), "gi", new ImageData(200, 150, 24, new PaletteData(0xFF0000, 0xFF00,
				0xFF)), project.getRootCategory());
		IParagraphEditor editor = Program.addParagraph(Program.editPage(project.getRootPage()), IImageGalleryParagraph.TYPE_ID);
		// The first FormText in the editor's control is taken as its Insert Image link.
		FormText link = Ui.sync(() -> ChangeDesignTest.find(editor.getDisplayControl(), FormText.class));
		Ui.followLink(link);
		WizardDialog wizard = Ui.waitForWindow(WizardDialog.class);
		// Waits until the wizard's media library holds the imported image's key; the lambda
		// answers null before that.
		MediaDisplay<?> media = Ui.waitFor("the image in the wizard's media library", () -> {
			MediaDisplay<?> found = (MediaDisplay<?>) Ui.tagged(wizard.getShell(), ResourceDisplay.MEDIA_DISPLAY);
			return found != null && found.indexOf(image.getKey()) >= 0 ? found : null;
		});
		click(media, Ui.sync(() -> media.indexOf(image.getKey())));
		Ui.sync(() -> {
			Ui.press(wizard.getShell().getDefaultButton());
			return null;
		});
		// The lambda answers TRUE once the editor's display counts one image.
		Ui.waitFor("the image in the gallery", () -> find(editor.getDisplayControl()).getCount() == 1 ? Boolean.TRUE : null);
		assertEquals(Ui.errorText(), errors, Ui.errors().size());
	}

	/** Mouse down and up with the first button in the middle of the thumbnail's cell where it is drawn, as a click makes them. */
	private static void click(MediaDisplay<?> pDisplay, int pIndex) throws Exception {
		Ui.sync(() -> {
			int columns = pDisplay.getColumnCount();
			// Cells are taken as 120 by 130 pixels in rows of getColumnCount, and the vertical
			// scroll offset is subtracted so the point stays on the drawn cell; with 3 columns and
			// offset 50, index 4 gives x 180, y 145.
			int offset = pDisplay.getVerticalBar().getVisible() ? pDisplay.getVerticalBar().getSelection() : 0;
			// MouseDown then MouseUp at the same point, as a real click sends them.
			for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
				Event event = new Event();
				event.button = 1;
				event.x = pIndex % columns * 120 + 60;
				event.y = pIndex / columns * 130 + 65 - offset;
				pDisplay.notifyListeners(type, event);
			}
			return null;
		});
	}

	private static IPeldeniaAction action(String pId) {
		return InteractionEnvironment.getPartActionContributor().getAction(GroupName.PARAGRAPH, pId);
	}

	/**
	 * Remove Image must be enabled for any selected thumbnail; only the move actions depend on its
	 * position.
	 */
	private static void assertEnabled(boolean pLeft, boolean pRight) throws Exception {
		Ui.sync(() -> {
			assertEquals("Move Left", pLeft, action(MoveLeftAction.ID).isEnabled());
			assertEquals("Move Right", pRight, action(MoveRightAction.ID).isEnabled());
			assertTrue("Remove Image", action(RemoveImageAction.ID).isEnabled());
			return null;
		});
	}

	/**
	 * Returns the control itself if it is a MediaDisplay, else the first one found depth first
	 * among its children, or null; controls that are not Composites have no children to search.
	 */
	private static MediaDisplay<?> find(Control pControl) {
		if (pControl instanceof MediaDisplay) {
			return (MediaDisplay<?>) pControl;
		}
		for (Control child : pControl instanceof Composite ? ((Composite) pControl).getChildren() : new Control[0]) {
			MediaDisplay<?> found = find(child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
