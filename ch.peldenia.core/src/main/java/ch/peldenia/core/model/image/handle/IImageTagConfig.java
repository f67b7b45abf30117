/*
 * Rendering options: auto-size class, width and height attributes, and extra CSS classes.
 */
package ch.peldenia.core.model.image.handle;

public interface IImageTagConfig {

	public abstract boolean isIncludeAutoSizeClass();

	public abstract boolean isIncludeWidthAndHeight();

	public abstract String getCssClasses();

}
