/*
 * Chooses a page's Layout from whether it has left and right columns. A side the page itself lacks
 * can still be turned on by the navigation level the design sets for that side, counted from 1
 * (main) to 3 (sub-sub). For example, a design left depth of 2, a page without a left column, and
 * content with a sub navigation give hasLeft true; with no right side, the result is LCENTER.
 */
package ch.peldenia.core.generator;

import ch.peldenia.core.design.info.IDesignInfo;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.generator.html.IHtmlPageContent;
import ch.peldenia.core.model.page.IGeneratablePage;

/**
 * Delivers the {@link Layout} for a page
 * 
 * 
 */
public class LayoutHelper {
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
		} else if (hasLeft && !hasRight) {
			return Layout.LCENTER;
		} else if (!hasLeft && hasRight) {
			return Layout.RCENTER;
		} else if (hasLeft && hasRight) {
			throw new IllegalArgumentException("No Layout can be created!");
		} else {
			return Layout.CENTER;
		}
	}

	/**
	 * @param propertyNavigationDepth
	 * @param content
	 * @return
	 */
	private static boolean getEnablementForNavContext(int propertyNavigationDepth, IHtmlPageContent content) {
		// Any depth other than 1, 2 or 3, such as 0, leaves the side off.
		switch (propertyNavigationDepth) {
		case 1:
			return content.hasMainNav();
		case 2:
			return content.hasSubNav();
		case 3:
			return content.hasSubSubNav();
		default:
			// NO show if the Property does not exists!
			return false;
		}
	}

}
