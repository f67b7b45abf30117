/*
 * Stand-in for org.eclipse.ui.presentations.StackPresentation of the Eclipse 3.x workbench, which the
 * 4.x workbench dropped: the base of the presentations that draw a stack of parts. Only the members
 * that the project's presentations override or call.
 */
package org.eclipse.ui.presentations;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

public abstract class StackPresentation {

	private final IStackPresentationSite fSite;

	protected StackPresentation(IStackPresentationSite stackSite) {
		fSite = stackSite;
	}

	/**
	 * @return the stack this presentation shows
	 */
	protected IStackPresentationSite getSite() {
		return fSite;
	}

	/**
	 * @return the activation state last given to setActive. A presentation that does not keep it
	 *         shows as inactive (0).
	 */
	public int getActive() {
		return 0;
	}

	public abstract void setBounds(Rectangle bounds);

	public abstract void dispose();

	public abstract void setActive(int newState);

	public abstract void setVisible(boolean isVisible);

	public abstract void setState(int state);

	public abstract Control getControl();

	public abstract void addPart(IPresentablePart newPart, Object cookie);

	public abstract void removePart(IPresentablePart oldPart);

	public abstract void selectPart(IPresentablePart toSelect);

	public abstract StackDropResult dragOver(Control currentControl, Point location);

	public abstract void showSystemMenu();

	public abstract void showPaneMenu();

	public abstract Control[] getTabList(IPresentablePart part);
}
