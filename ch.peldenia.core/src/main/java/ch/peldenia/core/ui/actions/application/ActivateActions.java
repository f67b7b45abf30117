/*
 * Holds three static actions shared by every menu that uses them, so their enabled state and text
 * are common to all. Two pass a view id to PeldeniaWorkbench.activateEclipseView, and the third
 * opens the current navigation page for editing. The private constructor keeps the class from
 * being instantiated.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.nls.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Actions of the view menu, each bringing one part of the window to the front.
 */
public final class ActivateActions {

	/**
	 * Passed to PeldeniaWorkbench.activateEclipseView by the navigation action below.
	 */
	public static final String NAVIGATION_VIEW_ID = "ch.peldenia.navigation.view"; //$NON-NLS-1$
	public static final String HELP_VIEW_ID = "ch.peldenia.help.view"; //$NON-NLS-1$

	public static final IAction sActivateNavigationAction = new Action(Messages.ActivateActions_navigation) {
		@Override
		public void run() {
			PeldeniaWorkbench.activateEclipseView(NAVIGATION_VIEW_ID);
		}
	};

	public static final IAction sActivatePageEditorAction = new Action(Messages.ActivateActions_pageEditor) {
		@Override
		public void run() {
			PeldeniaWorkbench.editCurrentNavigationPage();
		}
	};

	public static final IAction sActivateHelpAction = new Action(Messages.ActivateActions_help) {
		@Override
		public void run() {
			PeldeniaWorkbench.activateEclipseView(HELP_VIEW_ID);
		}
	};

	private ActivateActions() {
	}
}
