/*
 * Builds the image values that templates read. builder() hands out a fresh mutable Builder whose
 * setters collect fields, and build() turns them into an immutable ImageInfo. build() turns a null
 * path, alt text or description into an empty string, runs the path through the formatter if one
 * is set, and blanks the title when it is not visible. The result keeps both the raw path and the
 * formatted path.
 */
package ch.peldenia.api.generator.image;

import ch.peldenia.core.generator.IFreemarkerImage;

/**
 * Builds immutable image values from the collected fields.
 */
public final class ImageInfoFactory implements IImageInfoFactory {

	@Override
	public IBuilder builder() {
		// Each call gets its own builder, so collected fields never leak from one image into the
		// next.
		return new Builder();
	}

	private static final class Builder implements IBuilder {
		/**
		 * These defaults give what the interface promises for a new builder: the image is shown,
		 * the title is visible, and with no formatter the path is written as given.
		 */
		private String fPath = "";
		private IPathFormater fFormater;
		private String fTag;
		private String fAltText = "";
		private String fTitle = "";
		private boolean fTitleVisible = true;
		private String fDescription = "";
		private boolean fShow = true;
		/**
		 * Height and width stay 0 unless heightAndWidth is called.
		 */
		private int fHeight;
		private int fWidth;

		@Override
		public IBuilder path(String path) {
			fPath = path;
			return this;
		}

		@Override
		public IBuilder pathFormater(IPathFormater formater) {
			fFormater = formater;
			return this;
		}

		@Override
		public IBuilder tag(String tag) {
			fTag = tag;
			return this;
		}

		@Override
		public IBuilder altText(String altText) {
			fAltText = altText;
			return this;
		}

		@Override
		public IBuilder title(String title) {
			fTitle = title;
			return this;
		}

		@Override
		public IBuilder titleVisibel(boolean visible) {
			fTitleVisible = visible;
			return this;
		}

		@Override
		public IBuilder description(String description) {
			fDescription = description;
			return this;
		}

		@Override
		public IBuilder show(boolean show) {
			fShow = show;
			return this;
		}

		@Override
		public IBuilder heightAndWidth(int height, int width) {
			fHeight = height;
			fWidth = width;
			return this;
		}

		@Override
		public IFreemarkerImage build() {
			// The formatter receives the same string that is kept as the raw path, so without a
			// formatter the raw path and the formatted path are equal.
			final String path = fPath == null ? "" : fPath;
			final String formattedPath = fFormater == null ? path : fFormater.format(path);
			// A hidden or null title becomes empty, so templates need not check visibility. For
			// example, title "Logo" with titleVisibel(false) gives "".
			final String title = fTitleVisible && fTitle != null ? fTitle : "";
			final String description = fDescription == null ? "" : fDescription;
			// The constructor takes width before height, the reverse of heightAndWidth's order.
			// The tag is passed on as it is and may be null.
			return new ImageInfo(path, formattedPath, fTag, fAltText == null ? "" : fAltText, title, description, fShow,
					fWidth, fHeight);
		}
	}

	private static final class ImageInfo implements IFreemarkerImage {
		private final String fRawPath;
		private final String fPath;
		private final String fTag;
		private final String fAlt;
		private final String fTitle;
		private final String fDescription;
		private final boolean fShowImage;
		private final int fWidth;
		private final int fHeight;

		ImageInfo(String rawPath, String path, String tag, String alt, String title, String description,
				boolean showImage, int width, int height) {
			fRawPath = rawPath;
			fPath = path;
			fTag = tag;
			fAlt = alt;
			fTitle = title;
			fDescription = description;
			fShowImage = showImage;
			fWidth = width;
			fHeight = height;
		}

		@Override
		public int getWidth() {
			return fWidth;
		}

		@Override
		public int getHeight() {
			return fHeight;
		}

		@Override
		public String getTag() {
			return fTag;
		}

		@Override
		public String getPath() {
			return fPath;
		}

		@Override
		public boolean isHasDescription() {
			// This cannot meet null, because build() already replaced a null description with "".
			// A description of only spaces counts as none.
			return !fDescription.trim().isEmpty();
		}

		@Override
		public boolean isShowImage() {
			return fShowImage;
		}

		@Override
		public String getImageDescription() {
			return fDescription;
		}

		@Override
		public String getAlt() {
			return fAlt;
		}

		@Override
		public String getTitle() {
			return fTitle;
		}

		@Override
		public String getRawPath() {
			return fRawPath;
		}

		/**
		 * Interpolating the object directly in a template writes its formatted path.
		 */
		@Override
		public String toString() {
			return fPath;
		}
	}
}
