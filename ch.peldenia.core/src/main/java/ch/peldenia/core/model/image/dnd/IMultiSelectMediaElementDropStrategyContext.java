/*
 * Callback for multi-element drops: it decides, one resource element at a time, whether a drop is
 * allowed, and it receives the filtered media elements with or without a target position.
 */
package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;

import java.util.List;

public interface IMultiSelectMediaElementDropStrategyContext {

	boolean acceptForDrop(ResourceElement element);
	void droppedElements(List<IMediaElement> mediaElements, int pos);
	void droppedElements(List<IMediaElement> mediaElements);


}
