package ch.peldenia.image.collection.ui;

import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.image.thumbviewer.model.IImageElement;
import ch.peldenia.thumbviewer.model.IDrawContext;
import ch.peldenia.thumbviewer.ui.ThumbnailWidget;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * Shows the thumbnail of an image of a collection. The thumbnail is asked for on the first paint
 * and drawn once it has been made; the widget owns it and releases it on dispose.
 */
final class ImageUsageWidget extends ThumbnailWidget {

	private final IImageElement fElement;
	private final Control fControl;
	private Image fImage;
	private boolean fRequested;
	private boolean fDisposed;

	ImageUsageWidget(IImageElement element, Control control) {
		super(element.getName());
		fElement = element;
		fControl = control;
	}

	@Override
	public void dispose() {
		super.dispose();
		fDisposed = true;
		if (fImage != null) {
			fImage.dispose();
			fImage = null;
		}
	}

	@Override
	protected void drawClientContent(IDrawContext context, Rectangle clipping) {
		if (fImage == null) {
			requestThumbnail();
			return;
		}
		// Centred horizontally in the content area.
		final Rectangle bounds = fImage.getBounds();
		context.getGC().drawImage(fImage, clipping.x + Math.max(0, (clipping.width - bounds.width) / 2), clipping.y);
	}

	private void requestThumbnail() {
		if (fRequested) {
			return;
		}
		fRequested = true;
		fElement.getImageUsage().getHandle().getThumbnail(new IThumbnailRunnable() {
			@Override
			public void run(final IImageProxy imageProxy) {
				if (fControl.isDisposed()) {
					return;
				}
				fControl.getDisplay().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (fControl.isDisposed() || fDisposed) {
							return;
						}
						fImage = imageProxy.createImage();
						fControl.redraw();
					}
				});
			}
		});
	}
}
