/*
 * Turns a dropped media element into an image-usage change. acceptDrop checks the type, the
 * context's icon and rendering switches, and finally isImage. dropped copies the context's current
 * handle, points the copy at the new image source, makes it visible and scales it. It then
 * executes the change through the context, but only when the copy differs from the original.
 */
package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.image.size.IClippingHandle;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public final class SingleMediaElementStrategy implements IMediaElementDropStrategy {


	private final ISingleMediaElementStrategyContext fContext;
	

	public SingleMediaElementStrategy(ISingleMediaElementStrategyContext context) {
		fContext = context;
	}

	@Override
	public boolean acceptDrop(Object obj) {
	
		if (!(obj instanceof IMediaElement)) {
			return false;
		}
		
		// Icons are refused only when the context opts out of them; AbstractContext accepts them
		// by default.
		if (!fContext.acceptIcons() && obj instanceof IconElement) {
			return false;
		}
		
		// The deploy-in-progress state of the current handle is consulted only when the context
		// asks for it.
		if (fContext.considerRenderingState()) {
			if (isRendering()) {
				return false;
			}
		}
		IMediaElement element = (IMediaElement) obj;
		return element.isImage();
	}

	@Override
	public void dropped(Object obj) {
		
		if (!(obj instanceof IMediaElement)) {
			return;
		}
		
		IMediaElement image = (IMediaElement) obj;
		
		// The original handle is left untouched; all edits go to the copy, so old and new can both
		// be passed to the context's undoable operation.
		ImageUsageHandle oldHandle = getHandle();
		ImageUsageHandle newHandle = oldHandle.getCopy();
	
		IImageSource imageSource = image.getImageSource();
		newHandle.setSource(imageSource);
		newHandle.setShowImage(true);
		
		// Scale by bounds
		scaleImage(newHandle, image.getImageSource().getSize());
		
		// Return if nothing has changed
		if (newHandle.isIdentical(oldHandle)) {
			return;
		}
		// This is reached only when the copy differs from the old handle, so dropping the same
		// image with the same result creates no operation. The drop itself is not re-validated
		// through acceptDrop.
		fContext.executeOperation(oldHandle, newHandle);

	}
	
	
	@Override
	public void dropped(Object obj, int index) {
		// This implementation doesn't have the functionality of sorting 
	}
	
	
	private ImageUsageHandle getHandle() {
		return fContext.getHandle();
	}
	
	private boolean isRendering() {
		return getHandle().isDeployInProgress();
	}

	/**
	 * Works on the clipping handle of the new handle only; the image size comes from the dropped
	 * image source.
	 */
	private void scaleImage(ImageUsageHandle usageHandle, Point imageSize) {
		IClippingHandle clippingHandle = usageHandle.getClippingHandle();
		// Checked after setSource, so it reflects the copy's state with the new source.
		if (usageHandle.isNullImage()) {
			// Scale to best size
			clippingHandle.scaleOptimal(imageSize);
		} else {
			// The whole image is used as the region: an 800x600 image gives Rectangle(0, 0, 800,
			// 600).
			clippingHandle.centerScale(new Rectangle(0, 0, imageSize.x, imageSize.y), false);
		}
	}
	
}
