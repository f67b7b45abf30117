/*
 * Lets an action supply its own SWT control for a toolbar, created under the given parent.
 */
package ch.peldenia.core.ui.interaction.services.action;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IPeldeniaActionControl {

	Control getActionControl(Composite parent);

}
