/*
 * Callbacks a ResourceDisplay sends to its listeners about tree category selection, focus moves
 * and media element selection.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;

public interface IResourceDisplayListener {
	void categorySelected(final ICategory category);

	void focusChanged();

	void imageDoubleClicked(final IMediaElement element);

	void imageSelected(final IMediaElement element);

	void noImageSelected();
}
