/*
 * Dispatches clicks from the toolbar's buttons and checkbox to the image canvas. Each control
 * carries a Command as its data; both selection callbacks read it and switch on it, so a plain
 * click and a default selection behave alike. generate is the one command handled here: it reads
 * the canvas image, converts it with the current clipping and writes the result as a JPEG file.
 */
package ch.peldenia.core.ui.dialog.image.cut;

import ch.peldenia.api.util.path.IPath;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.image.convert.ImageConversion;
import ch.peldenia.core.services.image.ImageConverter;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.path.PathFactory;
import ch.peldenia.util.io.path.PathKind;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;

public class ViewerActions implements SelectionListener {

	private final ImageCanvas fCanvas;

	public ViewerActions(ImageCanvas canvas) {
		fCanvas = canvas;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// The source must be a Control whose data is a Command, as Toolbar sets on every control
		// it registers.
		Command data = (Command) ((Control) e.getSource()).getData();
		switch (data) {
		case zoomIn:
			fCanvas.zoomIn();
			break;
		case zoomOut:
			fCanvas.zoomOut();
			break;
		case rotate:
			// Each click rotates by a fixed 90 degrees.
			fCanvas.rotate(ImageConverter.Theta.t90);
			break;
		case fitToSelection:
			fCanvas.fitToSelection();
			break;
		case fitToSelectionFull:
			fCanvas.fitToSelectionFull();
			break;
		case adjustSelectionToImageSize:
			fCanvas.adjustSelectionToImageSize();
			break;
		case restoreImage:
			fCanvas.restoreImage();
			break;
		case restoreFrame:
			fCanvas.restoreFrame();
			break;
		case generate:
			generate();
			break;
		case enableHandleButton:
			fCanvas.toggleShowHandles();
			break;
		default:
			break;
		}

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		widgetDefaultSelected(e);

	}

	private void generate() {
		IClippingHandle selection = fCanvas.getClippingHandle();
		BufferedImage result = ImageConversion.convertImage(readImage(), selection.asClipping(),
				ImageUtil.getImageFactory());
		writeImage(result);
	}

	private BufferedImage readImage() {
		// try-with-resources closes the stream; an I/O failure is rethrown unchecked as
		// PeldeniaIOException, aborting generate before anything is written.
		try (InputStream in = fCanvas.getImage().openStream()) {
			return ImageIO.read(in);
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		}
	}

	private void writeImage(BufferedImage result) {
		// The output directory is the absolute form of File("/."), created if missing, and the
		// file name is always output.jpg.
		IPath pathToFile = PathFactory.createFromFile(new File("/.").getAbsoluteFile(), PathKind.directory);
		Assert.log("Path to file: " + pathToFile.toURLString());
		pathToFile.mkDirs();
		try {
			ImageIO.write(result, "jpg", pathToFile.addFile("output.jpg").getFile());
		} catch (IOException e) {
			Assert.log(e);
		}
	}

	public enum Command {
		zoomIn, zoomOut, rotate, fitToSelection, fitToSelectionFull, adjustSelectionToImageSize, restoreImage, restoreFrame, generate, enableHandleButton
	}

}
