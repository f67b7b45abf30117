/*
 * Callback for single-element drops: acceptance switches, the current image-usage handle, and
 * execution of an old-to-new handle change.
 */
package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;

public interface ISingleMediaElementStrategyContext {
	boolean acceptIcons();

	boolean considerRenderingState();

	void executeOperation(ImageUsageHandle oldHandle, ImageUsageHandle newHandle);

	ImageUsageHandle getHandle();
}
