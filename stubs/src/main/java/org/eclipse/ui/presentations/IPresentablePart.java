/*
 * Stand-in for org.eclipse.ui.presentations.IPresentablePart of the Eclipse 3.x workbench, which the
 * 4.x workbench dropped: a part as a stack presentation sees it. Only the members that the
 * project's presentations call.
 */
package org.eclipse.ui.presentations;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;

public interface IPresentablePart {

	/**
	 * @return the control that shows the part's content
	 */
	Control getControl();

	/**
	 * Shows or hides the part's content.
	 */
	void setVisible(boolean isVisible);

	/**
	 * Places the part's content, in the coordinates of the presentation's parent.
	 */
	void setBounds(Rectangle bounds);

	/**
	 * Adds a listener that hears of changes to the part's name and image.
	 */
	void addPropertyListener(IPropertyListener listener);

	/**
	 * Removes a listener added with addPropertyListener.
	 */
	void removePropertyListener(IPropertyListener listener);

	/**
	 * @return the name shown on the part's tab
	 */
	String getName();

	/**
	 * @return the image shown on the part's tab, or null
	 */
	Image getTitleImage();
}
