/*
 * Picks the column layout of a generated page from whether it has left and right content. Each
 * constant also names its stylesheet file, its template file and the user CSS from the project
 * settings. A side counts as present if the page says so, or else if the design's navigation depth
 * for that side points to a navigation level the content has. PRINT is never returned by
 * getLayout, so it is only reached when named directly.
 */
package ch.peldenia.core.generator;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.project.IProjectSettings;

public enum Layout {
	FULL {

		@Override
		public String getUserCSS(IProjectSettings settings) {
			return settings.getUserCSSFull();
		}
		
		

	},
	CENTER {

		@Override
		public String getUserCSS(IProjectSettings settings) {
			return settings.getUserCSSCenter();
		}

	},
	LCENTER {

		@Override
		public String getUserCSS(IProjectSettings settings) {
			return settings.getUserCSSLCenter();
		}

	},
	RCENTER {

		@Override
		public String getUserCSS(IProjectSettings settings) {
			return settings.getUserCSSRCenter();
		}

	},

	PRINT{

		@Override
		public String getUserCSS(IProjectSettings settings) {
			return settings.getUserCSSPrint();
		}
		
	};
	
	public static final int SIDEBAR_PIC_WIDTH =130;
	public static final int SIDEBAR_PIC_HEIGHT = 97;
	public static final String PRINT_CSS_FILE_NAME = "print.css";
	public static final int CENTER_PIC_WIDTH 		= 320;
	public static final int CENTER_PIC_HEIGHT = 240;
	private static final String DOT_CSS = ".css";
	private static final String DOT_FTL = ".ftl";

	/**
	 * For example, a page with right content but no left content, a left depth of 2 and content
	 * that has a sub navigation gets both sides and so returns FULL.
	 */
	public static Layout getLayout(IDesignInfo designProperties, IGeneratablePage page, IHtmlPageContent content) {
		boolean hasLeft = page.hasLeft();
		if (!hasLeft) {
			hasLeft = getEnablementForNavContext(designProperties.getLeftContentNavigationDepth(), content);

		}
		boolean hasRight = page.hasRight();
		if (!hasRight) {
			hasRight = getEnablementForNavContext(designProperties.getRightContentNavigationDepth(), content);
		}

		if (hasLeft && hasRight) {
			return Layout.FULL;
		}
		if (hasLeft && !hasRight) {
			return Layout.LCENTER;
		}
		if (!hasLeft && hasRight) {
			return Layout.RCENTER;
		}
		if (hasLeft && hasRight) {
			throw new IllegalArgumentException("No Layout can be created!");
		}
		// Reached only when neither side is present.
		return CENTER;
	}

	private static boolean getEnablementForNavContext(final int propertyNavigationDepth,
			final IHtmlPageContent content) {
		// Depths 1, 2 and 3 map to main, sub and sub-sub navigation; any other depth, including 0,
		// disables that side.
		switch (propertyNavigationDepth) {
			case 1:
				return content.hasMainNav();
			case 2:
				return content.hasSubNav();
			case 3:
				return content.hasSubSubNav();
			
			default:
				return false;
		}
	}

	public String getFileName() {
		// Uses the lower-cased name, so LCENTER gives lcenter.css.
		return this + DOT_CSS;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}

	public abstract String getUserCSS(IProjectSettings settings);

	public String getTemplateFileName() {
		// For example, RCENTER gives rcenter.css.ftl.
		return toString() + DOT_CSS + DOT_FTL;
	}

}
