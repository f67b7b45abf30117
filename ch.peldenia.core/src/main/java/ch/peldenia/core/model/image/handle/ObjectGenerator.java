/*
 * Builds a Flash object element whose data URL and movie parameter both point at the deployed
 * file, sized by the handle's width and height. The handle's generator context must be set before
 * getTag runs, because the path starts with its up-path part.
 */
package ch.peldenia.core.model.image.handle;

/**
 * This generator turns the {@link ImageUsageHandle}
 * into a string representation for HTML.
 */
public class ObjectGenerator implements IImageGenerator {

	@Override
	public String getTag(ImageUsageHandle image, IImageTagConfig tagConfig) {
		StringBuilder builder = new StringBuilder();
		// The up-path part is prepended to the "_pics/…" server path, so the link stays relative
		// to the page being generated.
		String path = new StringBuilder(String.valueOf(image.getResolver().getUpPathPart()))
			.append(image.getServerPath()).toString();
	    builder.append("<object data=\"").append(path).append("\" ")
	    .append("type=\"application/x-shockwave-flash\" ")
	    .append("width=\"")
	    .append( image.getWidth()).append("\" ")
	    .append("height=\"")
	    .append( image.getHeight()).append("\">\n")
	    .append("<param name=\"movie\" value=\"")
	    .append(path).append("\" />\n")
	    .append("<param name=\"quality\" value=\"high\" />\n")
	    .append("<param name=\"scale\" value=\"exactfit\" />\n")
	    .append("<param name=\"menu\" value=\"true\" />\n")
	    .append("$(missingFlashPlugin.label)").append("\n")
	    .append("</object>\n");
	    return builder.toString();
	}

}
