/*
 * Gives all eight IPartListener2 callbacks empty bodies. A subclass registered as a part listener
 * overrides only the events it reacts to, and the others are dropped.
 */
package ch.peldenia.core.ui.views.editor.page;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * Part listener that ignores every event; subclasses override the events they need.
 */
public class PartListenerAdapter2 implements IPartListener2 {

	/**
	 * Like every callback here, this gets the part reference and returns at once.
	 */
	@Override
	public void partActivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partClosed(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partDeactivated(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partHidden(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partInputChanged(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partOpened(IWorkbenchPartReference partRef) {
	}

	@Override
	public void partVisible(IWorkbenchPartReference partRef) {
	}
}
