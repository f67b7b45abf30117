/*
 * Draws the paragraph's image as a 50x50 thumbnail inside a double gray frame centred in the
 * outline cell. A thumbnail is requested through a callback that stores the created image and asks
 * the outline to redraw; until then render draws only the frame. A change listener on the image
 * usage sets fPicChanged and redraws, and the next render disposes the old image and requests a
 * new one. dispose releases the image and the listener, and sets a flag that turns late callbacks
 * into no-ops.
 */
package ch.peldenia.paragraph.image.ui;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphOutlineHandle;
import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.outline.ParagraphOutlineDrawService;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Image paragraph outline renderer
 */
public class ImageOutlineRenderer implements IParagraphOutlineRenderer {
	/**
	 * Destination size in pixels; the thumbnail is drawn into a rectangle of this size.
	 */
	private static final int IMAGE_DEST_HEIGHT = 50;

	private static final int IMAGE_DEST_WIDTH = 50;

	private final IImageParagraph fParagraph;

	/**
	 * Handle seen at the last render; null means no thumbnail has been requested yet.
	 */
	private ImageUsageHandle fHandle;

	/**
	 * Current thumbnail, owned here and disposed when it is replaced or when the renderer is
	 * disposed.
	 */
	private Image fImage;

	private final IParagraphOutlineHandle fOutlineHandle;

	private final IDisposable fListenerHandle;

	/**
	 * Set by the listener and cleared whenever render issues a new thumbnail request.
	 */
	private boolean fPicChanged;

	private boolean fDisposed;

	/**
	 * Create an instance
	 */
	public ImageOutlineRenderer(IParagraphOutlineHandle outlineHandle, IParagraphImpl paragraph) {
		fOutlineHandle = outlineHandle;
		fParagraph = (IImageParagraph) paragraph;

		IImageUsage current = fParagraph.getImage();
		// Registered on the type and id of the image usage that is current at construction.
		fListenerHandle = InjectorProvider.getInstance(INotificationService.class).add(current
				.getTypeId(), current.getId(), true, new IChangeListener() {

			public void changed(ChangeEvent event) {
			}

			public void changed(IEventMap delta) {
				fPicChanged = true;
				// The redraw calls render, which sees the flag and fetches a fresh thumbnail.
				fOutlineHandle.redrawOutline();
			}
		});
	}

	public void dispose() {
		fDisposed = true;
		if (fImage != null) {
			fImage.dispose();
			fImage = null;
		}
		fListenerHandle.dispose();
	}

	
	public void render(IRenderContext context) {

		ImageUsageHandle current = fParagraph.getPicModel().getUsageHandle();
		// The first render always requests a thumbnail, whatever the flag says.
		if (fHandle == null) {
			current.getThumbnail(createRunnable(context));
			fPicChanged = false;
		} else if (fPicChanged) {
			fPicChanged = false;

			// Dispose the image obtained by the previous
			// thumbnail request before requesting a new one.

			if (fImage != null) {
				fImage.dispose();
			}

			// Nulling the field keeps the callback from disposing this image a second time.
			fImage = null;
			current.getThumbnail(createRunnable(context));
		}

		fHandle = current;

		GC gc = context.getGC();
		Rectangle box = gc.getClipping();

		int imageWidth = IMAGE_DEST_WIDTH;
		int imageHeight = IMAGE_DEST_HEIGHT;

		// The frame is 6 px larger than the image, i.e. 56x56.
		int borderWidth = imageWidth + 6;
		int borderHeight = imageHeight + 6;

		// Centring example: with a clip width of 200, imageX = 75 and borderX = 72, which leaves a
		// 3 px gap inside the frame. Both y values are shifted up by one pixel.
		int imageX = (box.width - imageWidth) / 2;
		int imageY = (box.height - imageHeight) / 2 - 1;

		int borderX = (box.width - borderWidth) / 2;
		int borderY = (box.height - borderHeight) / 2 - 1;

		drawBorder(gc, borderWidth, borderHeight, borderX, borderY);

		if (fImage != null) {
			ParagraphOutlineDrawService.drawImageUsage(gc, fImage, new Rectangle(imageX, imageY, IMAGE_DEST_WIDTH,
					IMAGE_DEST_HEIGHT), fParagraph.getImage());
		}

	}

	private IThumbnailRunnable createRunnable(final IRenderContext context) {

		return new IThumbnailRunnable() {

			public void run(IImageProxy proxy) {
				// A callback arriving after dispose would otherwise create an image that nothing
				// disposes.
				if (fDisposed) {
					return;
				}
				if (fImage != null) {
					fImage.dispose();
				}
				fImage = proxy.createImage();
				fOutlineHandle.redrawOutline();
			}
		};

	}

	/**
	 * The gray colour is a system colour, so it is not disposed here.
	 */
	private void drawBorder(GC gc, int borderWidth, int borderHeight, int borderX, int borderY) {
		Color color = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
		gc.setForeground(color);
		gc.drawRectangle(borderX, borderY, borderWidth, borderHeight);

		// Emphasis
		gc.drawRectangle(borderX - 2, borderY - 2, borderWidth + 4, borderHeight + 4);
	}

}
