package ch.peldenia.core.ui.views.resource.element;

import ch.peldenia.core.ui.views.resource.widgets.IconWidget;
import ch.peldenia.core.ui.views.resource.widgets.MediaWidgetCreator;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;

/**
 * Creates the thumbnail widget that shows a media element. Resources get the widget of their
 * resource type.
 */
public class ElementWidgetCreator implements IMediaElementVisitor {

	private IThumbnailWidget fResult;

	/**
	 * @return the widget made by the last visit, null before
	 */
	public IThumbnailWidget getResult() {
		return fResult;
	}

	@Override
	public void visit(IconElement iconElement) {
		fResult = new IconWidget(iconElement);
	}

	@Override
	public void visit(ResourceElement resourceElement) {
		fResult = resourceElement.getResource().accept(new MediaWidgetCreator()).getResult();
	}
}
