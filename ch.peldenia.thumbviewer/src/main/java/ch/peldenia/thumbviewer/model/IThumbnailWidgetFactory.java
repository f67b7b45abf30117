package ch.peldenia.thumbviewer.model;

/**
 * Creates the widget that shows an element.
 */
public interface IThumbnailWidgetFactory<T> {

	IThumbnailWidget createWidgetFor(T element);

}
