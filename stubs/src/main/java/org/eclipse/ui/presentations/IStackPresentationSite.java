/*
 * Stand-in for org.eclipse.ui.presentations.IStackPresentationSite of the Eclipse 3.x workbench,
 * which the 4.x workbench dropped: the stack that a presentation shows, as the presentation calls
 * it. Only the members that the project's presentations call.
 */
package org.eclipse.ui.presentations;

public interface IStackPresentationSite {

	/**
	 * Makes the given part the selected part of the stack; the stack then asks its presentation to
	 * show it.
	 */
	void selectPart(IPresentablePart toSelect);

	/**
	 * @return the stack's selected part, or null when the stack is empty
	 */
	IPresentablePart getSelectedPart();
}
