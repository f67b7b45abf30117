/*
 * Callbacks for double-click, selection and loss of selection of media elements.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.ui.views.resource.element.IMediaElement;

public interface IMediaDisplayListener {
	void imageDoubleClicked(IMediaElement element);

	void imageSelected(IMediaElement element);

	void noImageSelected();
}
