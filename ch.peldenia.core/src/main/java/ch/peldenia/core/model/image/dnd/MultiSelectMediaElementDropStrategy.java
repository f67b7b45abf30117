/*
 * Handles drops of a whole list of media elements. acceptDrop needs a non-empty List in which
 * every element passes acceptImageDropElement. Icons always pass that check, other resource
 * elements are passed to the context, and anything else is rejected. The dropped methods filter
 * the list through the same check and send the survivors to the context, optionally with an insert
 * index.
 */
package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.element.IconElement;
import ch.peldenia.core.ui.views.resource.element.ResourceElement;

import java.util.ArrayList;
import java.util.List;

/*
 * This class allows inserting multiple images into a gallery @see GalleryModel.
 * The accepting of image powColumns is excluded, because there is a much more
 * simple solution to support this use case. (Use the behaviour of dragging a
 * single media element) 
 * 
 */
public class MultiSelectMediaElementDropStrategy implements IMediaElementDropStrategy {

	/**
	 * Decides about resource elements and receives the filtered results; it is set once in the
	 * constructor.
	 */
	private final IMultiSelectMediaElementDropStrategyContext fContext;

	public MultiSelectMediaElementDropStrategy(IMultiSelectMediaElementDropStrategyContext context) {
		fContext = context;
	}

	@Override
	public boolean acceptDrop(Object obj) {
	
		if (!(obj instanceof List<?>)) {
			return false;
		}
		
		List<?> sourceList = (List<?>)obj;
		if (sourceList.isEmpty()) {
			return false;
		}
		
		// One rejected element rejects the whole drop; for example, a list of two icons and a
		// String returns false.
		for (Object dropElement : sourceList) {
			if (!acceptImageDropElement(dropElement)) {
				return false;
			}
		}
		
		return true;
	}

	
	@Override
	public void dropped(Object obj) {
		
		// acceptDrop is not re-run here; rejected elements are silently removed by
		// getMediaElementList, so the context may receive an empty list.
		if (!(obj instanceof List<?>)) {
			return;
		}
		
		List<?> sourceList = (List<?>)obj;
		List<IMediaElement> mediaElements = getMediaElementList(sourceList);
		
		fContext.droppedElements(mediaElements);
	}

	@Override
	public void dropped(Object obj, int index) {
		
		if (!(obj instanceof List<?>)) {
			return;
		}
		
		
		List<?> sourceList = (List<?>)obj;
		List<IMediaElement> mediaElements = getMediaElementList(sourceList);
		
		fContext.droppedElements(mediaElements, index);
		
	}

	private boolean acceptImageDropElement(Object dropElement) {
		if (!(dropElement instanceof IMediaElement)) {
			return false;
		}

		// Icons are accepted here, before the context is consulted, so acceptForDrop only ever
		// sees ResourceElement instances.
		if (dropElement instanceof IconElement) {
			return true;
		}
	
		if (!(dropElement instanceof ResourceElement)) {
			return false;
		}
		ResourceElement element = (ResourceElement) dropElement;
		
		return fContext.acceptForDrop(element);
	}
	
	/**
	 * Keeps the source order and drops elements that fail the check. For example, [icon, rejected
	 * resource, "x"] becomes [icon].
	 */
	private List<IMediaElement> getMediaElementList(List<?> source) {
		List<IMediaElement> result = new ArrayList<IMediaElement>();
		for (Object object : source) {
			if (acceptImageDropElement(object)) {
				result.add((IMediaElement) object);
			}
		}
		
		return result;
		
	}
}
