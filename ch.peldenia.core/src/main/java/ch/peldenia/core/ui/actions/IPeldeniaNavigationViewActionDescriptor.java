package ch.peldenia.core.ui.actions;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;

/**
 * An action that a plug-in adds to the project menu through the extension point
 * "ch.peldenia.core.navigationViewAction". It works on the element selected in the navigation
 * view.
 */
public interface IPeldeniaNavigationViewActionDescriptor {

	/**
	 * @return the label of the menu entry
	 */
	String getText();

	/**
	 * Runs the action.
	 * 
	 * @param selectedElement
	 *            the element selected in the navigation view, null if there is none
	 */
	void run(IAbstractNavigationElement selectedElement);
}
