/*
 * Image data exposed to FreeMarker templates: size, paths, tag and the text used for alt, title
 * and description.
 */
package ch.peldenia.core.generator;

public interface IFreemarkerImage {

	int getWidth();

	int getHeight();

	String getTag();

	String getPath();

	boolean isHasDescription();

	boolean isShowImage();

	String getImageDescription();

	String getAlt();

	String getTitle();

	String getRawPath();

}
