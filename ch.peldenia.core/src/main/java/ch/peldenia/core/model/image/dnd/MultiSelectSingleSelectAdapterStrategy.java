package ch.peldenia.core.model.image.dnd;

import ch.peldenia.core.ui.views.resource.element.IMediaElement;

import java.util.List;

/**
 * Adapter class for usage of the single selectable @see SingleMediaElementStrategy like the multi selectable @see MultiSelectMediaElementDropStrategy.
 * 
 * Currently this is used for the image default position in a gallery page template.
 *
 */
public final class MultiSelectSingleSelectAdapterStrategy implements IMediaElementDropStrategy {

	private final SingleMediaElementStrategy fSingleStrategy;


	public MultiSelectSingleSelectAdapterStrategy(ISingleMediaElementStrategyContext context) {
		fSingleStrategy = new SingleMediaElementStrategy(context);
		
	}

	@Override
	public boolean acceptDrop(Object obj) {
		
		// Accepts the list if at least one element passes the single strategy, unlike the multi
		// strategy, which needs all of them.
		if (!(obj instanceof List<?>)) {
			return false;
		}
		
		List<?> sourceList = (List<?>)obj;
		
		if (getFirstDropElement(sourceList) != null) {
			return true;
		}
		return false;
	}

	
	@Override
	public void dropped(Object obj) {
		
		if (!(obj instanceof List<?>)) {
			return;
		}
		
		List<?> sourceList = (List<?>)obj;

		// Only the first accepted element is used; if none passes, null is handed on and the
		// single strategy ignores it.
		IMediaElement mediaElement = getFirstDropElement(sourceList);
		
		fSingleStrategy.dropped(mediaElement);
	}

	@Override
	public void dropped(Object obj, int index) {
		// This implementation doesn't have the functionality of sorting 
	}

	private boolean acceptImageDropElement(Object object) {
		return fSingleStrategy.acceptDrop(object);
	}

	private IMediaElement getFirstDropElement(List<?> sourceList) {
		for (Object object : sourceList) {
			if (acceptImageDropElement(object)) {
				return (IMediaElement) object;
			}
		}
		return null;
	}
	
}
