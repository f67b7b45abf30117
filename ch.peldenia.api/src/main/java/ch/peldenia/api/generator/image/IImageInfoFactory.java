package ch.peldenia.api.generator.image;

import ch.peldenia.core.generator.IFreemarkerImage;

import com.google.inject.ImplementedBy;

/**
 * Creates the image values the templates read.
 */
@ImplementedBy(ImageInfoFactory.class)
public interface IImageInfoFactory {

	/**
	 * A new builder with no values set: the image is shown, its title is visible, and the path is
	 * written as given.
	 */
	IBuilder builder();

	/**
	 * Collects the values of one image. Each setter returns the builder so calls can be chained.
	 */
	interface IBuilder {

		IBuilder path(String path);

		IBuilder pathFormater(IPathFormater formater);

		IBuilder tag(String tag);

		IBuilder altText(String altText);

		IBuilder title(String title);

		IBuilder titleVisibel(boolean visible);

		IBuilder description(String description);

		IBuilder show(boolean show);

		IBuilder heightAndWidth(int height, int width);

		IFreemarkerImage build();
	}
}
