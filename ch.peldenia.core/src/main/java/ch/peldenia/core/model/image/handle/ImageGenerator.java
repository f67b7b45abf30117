/*
 * Builds HTML for images. The static helpers write an img tag from an IFreemarkerImage. The
 * instance path in getTag writes the img tag from a handle and its resolver, then either wraps it
 * in an anchor for the "Link" action or passes it to a lightbox generator for
 * "showImageInOriginalSizeAction". Any other action leaves the tag bare. Alt and title values,
 * link addresses and targets are escaped with escapeAttribute; the image path is appended as it
 * comes.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.api.generator.css.CSSMediaType;
import ch.peldenia.api.generator.header.IHTMLHead;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.model.image.handle.ILightBoxTagGenerator;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.image.size.IClippingHandle;

public final class ImageGenerator implements IImageGenerator {

	/**
	 * The %s receives the caller's classes plus a trailing space, so "no-border" always ends the
	 * class list.
	 */
	private static final String tagStart = "<img class=\"%sno-border\" src=\"";
	private static final String altPart = " alt=\"";
	private static final String titlePart = " title=\"";
	private static final String widthPart = " width=\"";
	private static final String heightPart = " height=\"";
	private static final String tagEnd = " />";

	/**
	 * Passes includeWidthAndHeight as false, so the width and height attributes are left out.
	 */
	public static StringBuilder createImgTagWithoutWidthAndHeight(IFreemarkerImage image, String cssClasses,
			StringBuilder builder) {
		return createImageTag(image, cssClasses, false, builder);
	}

	/**
	 * Adds no extra CSS class (null) and includes the width and height attributes. The path is the
	 * resolver's up-path part followed by the server path.
	 */
	public static StringBuilder createImgTag(ImageUsageHandle handle, StringBuilder builder) {
		return createImageTag(ImageInfoBuilder.createHTMLImageInfo(handle.getResolver().getUpPathPart() + handle.getServerPath(),
				handle.getImageAlt(), handle.getImageTitle(), handle.isTitleVisible(), handle.getImageDescription(),
				handle.isShowImage(), handle.getWidth(), handle.getHeight()), null, true, builder);
	}

	/**
	 * Output order is the opening tag with the path, then alt (always written, even if empty),
	 * then an optional title, then optional size, then " />".
	 */
	private static StringBuilder createImageTag(IFreemarkerImage image, String cssClasses, boolean includeWidthAndHeight,
			StringBuilder builder) {
		String start = formatStartTag(cssClasses);

		builder.append(start).append(image.getPath()).append("\"").append(altPart).append(escapeAttribute(image.getAlt()))
				.append("\"");
		// Title is written only when it is non-empty; an empty title leaves no attribute.
		if (!image.getTitle().isEmpty()) {
			builder.append(titlePart).append(escapeAttribute(image.getTitle())).append("\"");
		}
		if (includeWidthAndHeight) {
			builder.append(widthPart).append(image.getWidth()).append("\"").append(heightPart).append(image.getHeight())
					.append("\"");
		}
		return builder.append(tagEnd);
	}

	private static String formatStartTag(String cssClasses) {
		// Null and "" both produce class="no-border"; for example "auto-size" gives <img
		// class="auto-size no-border" src=".
		cssClasses = hasValue(cssClasses) ? cssClasses + " " : "";
		return String.format(tagStart, cssClasses);
	}

	private static boolean hasValue(String cssClasses) {
		if (cssClasses == null) {
			return false;
		}
		return !cssClasses.isEmpty();
	}

	/**
	 * Escapes the five characters special in quoted attributes, e.g. a"<b becomes a&quot;&lt;b.
	 * Null stays null.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		// The capacity starts at the input length, since escaping only ever grows the output.
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public void addActionBegin(ImageUsageHandle image, StringBuilder builder) {

		// The null action checks nothing and writes nothing, so the resolver may still be unset
		// for this case.
		if (image.getActions().getCurrentAction().equals("NullImageAction")) {
			return;
		}

		// Every action other than the null action needs the resolver, even those that write no
		// opening tag here.
		if (image.getResolver() == null) {
			throw new IllegalStateException("Resolver was not set!");
		}
		// Only "Link" writes an opening anchor. addActionEnd uses the same two conditions, so the
		// <a> and </a> always come in a pair.
		if (image.getActions().getCurrentAction().equals("Link")) {
			LinkModel link = image.getActions().getLinkAction();
			if (link == null) {
				return;
			}
			// The address and target come from the resolver for this link model; both are escaped
			// for the double-quoted attributes.
			builder.append("<a href=\"").append(escapeAttribute(image.getResolver().resolveLinkAdress(link)))
					.append("\" target=\"").append(escapeAttribute(image.getResolver().resolveLinkTarget(link)))
					.append("\">");
		}
	}

	/**
	 * The img tag is built first because both branches use it: once as the lightbox thumbnail,
	 * once wrapped or bare.
	 */
	public String getTag(ImageUsageHandle image, IImageTagConfig tagConfig) {

		StringBuilder builder = new StringBuilder();

		// TODO Generate some CSS class if not given at some single location
		String imageTag = createImageTag(image, tagConfig);

		// The original-size action bypasses addActionBegin and addActionEnd; no anchor is written,
		// and the lightbox generator produces the whole markup.
		if (image.getActions().getCurrentAction().equals("showImageInOriginalSizeAction")) {
			handleImageInOriginalSize(image, imageTag, builder);
		} else {
			addActionBegin(image, builder);
			builder.append(imageTag);
			addActionEnd(image, builder);
		}
		return builder.toString();
	}

	private void addActionEnd(ImageUsageHandle image, StringBuilder builder) {
		// Mirrors the "Link" and non-null link checks in addActionBegin, so no </a> is written
		// without an opening tag.
		if (!image.getActions().getCurrentAction().equals("Link")) {
			return;
		}
		LinkModel link = image.getActions().getLinkAction();
		if (link == null) {
			return;
		}
		builder.append("</a>");
	}

	/**
	 * Unlike the static variant, this reads the handle directly and takes its class and size
	 * options from tagConfig. It dereferences getResolver(), so the resolver must be set here even
	 * for the null action.
	 */
	private String createImageTag(ImageUsageHandle handle, IImageTagConfig tagConfig) {
		StringBuilder builder = new StringBuilder();

		// With the auto-size class and extra classes "x", the classes become "auto-size x", giving
		// class="auto-size x no-border".
		String cssClasses = tagConfig.isIncludeAutoSizeClass() ? "auto-size" : "";
		if (!tagConfig.getCssClasses().isEmpty()) {
			cssClasses = cssClasses + " " + tagConfig.getCssClasses();
		}

		String start = formatStartTag(cssClasses);

		builder.append(start).append(handle.getResolver().getUpPathPart() + handle.getServerPath()).append("\"").append(altPart)
				.append(escapeAttribute(handle.getImageAlt())).append("\"");
		if (!handle.getImageTitle().isEmpty()) {
			builder.append(titlePart).append(escapeAttribute(handle.getImageTitle())).append("\"");
		}
		if (tagConfig.isIncludeWidthAndHeight()) {
			builder.append(widthPart).append(handle.getWidth()).append("\"").append(heightPart).append(handle.getHeight())
					.append("\"");
		}
		builder.append(tagEnd);
		return builder.toString();
	}

	/**
	 * Renders a full-size copy of the image for a lightbox and merges it with the existing
	 * thumbnail tag. Header contributions go through the usage's generator context.
	 */
	private void handleImageInOriginalSize(final ImageUsageHandle usageHandle, String imageTag, StringBuilder builder) {

		final IGeneratorContext context = usageHandle.getResolver();

		// Show image in originally standing image size
		ImageUsageHandle imageInOriginalSize = usageHandle.getCopy();

		// The copy resolves paths through the same generator context as the original usage.
		imageInOriginalSize.setGeneratorContext(context);

		IClippingHandle clippingHandle = imageInOriginalSize.getClippingHandle();
		// Resetting clipping on the copy leaves the original handle's scaling untouched. deploy()
		// then runs on the copy with these settings.
		clippingHandle.originalSize();

		// Apply originally settings for proportions of the image.
		imageInOriginalSize.deploy();

		// The lightbox generator is looked up through InjectorProvider on each call rather than
		// held in a field.
		ILightBoxTagGenerator lightboxGenerator = InjectorProvider.getInstance(ILightBoxTagGenerator.class);

		// An adapter that forwards head contributions to the generator context; includeCSSFile and
		// includeJavascriptFile build their tags and route them through addHeaderString.
		IHTMLHead head = new IHTMLHead() {

			@Override
			public IHTMLHead addHeaderString(String headerString) {
				context.addHeaderString(headerString);
				return this;
			}

			@Override
			public String buildRelativePath(String absoluteResourcePath) {
				return context.buildRelativePath(absoluteResourcePath);
			}

			@Override
			public IHTMLHead includeAndDeployJQuery() {
				context.loadAndDeployJQuery();
				return this;
			}

			@Override
			public IHTMLHead includeCSSFile(final String pathRelToWebDir, CSSMediaType mediaType) {

				// The path is made root-absolute before being made relative; for example
				// "css/lb.css" becomes buildRelativePath("/css/lb.css").
				String headerString = String.format("<link rel=\"stylesheet\" href=\"%s\" type=\"text/css\" media=\"%s\" />",
						buildRelativePath("/" + pathRelToWebDir), mediaType.toString());

				addHeaderString(headerString);
				return this;
			}

			@Override
			public IHTMLHead includeJavascriptFile(final String pathRelToWebDir) {

				String headerString = String.format("<script src=\"%s\" type=\"text/javascript\"></script>",
						buildRelativePath("/" + pathRelToWebDir));

				addHeaderString(headerString);
				return this;
			}
		};

		// The head contributions are made before the tag is generated, and once for every image
		// rendered this way.
		lightboxGenerator.contributeToHead(head);

		// The title visibility is taken from the original usage, while the other values come from
		// the full-size copy.
		String path = usageHandle.getResolver().getUpPathPart();
		IFreemarkerImage imageInOriginalSizeInfo = ImageInfoBuilder.createHTMLImageInfo(path + imageInOriginalSize.getServerPath(),
				imageInOriginalSize.getImageAlt(), imageInOriginalSize.getImageTitle(), usageHandle.isTitleVisible(),
				imageInOriginalSize.getImageDescription(), imageInOriginalSize.isShowImage(), imageInOriginalSize.getWidth(),
				imageInOriginalSize.getHeight());

		// The thumbnail tag from getTag is embedded, and the usage id is passed as a decimal
		// string.
		lightboxGenerator.generateCompleteTag(builder, imageInOriginalSizeInfo, imageTag,
				Integer.toString(usageHandle.getImageUsageId()));
	}

}
