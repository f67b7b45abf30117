/*
 * Registers an SWT Activate listener that notifies the given part and then forces keyboard focus
 * onto the control, except when the control is a Composite and some descendant already holds
 * focus, so activation does not pull focus away from a child field.
 */
package ch.peldenia.core.model.paragraph;

import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ParagraphEditorUtil {

	public static void addActivationListener(final Control control, final AbstractPeldeniaPart part) {
	    control.addListener(SWT.Activate, new Listener() {
	        public void handleEvent(Event event) {
	            part.activated();
	            if (!(control instanceof Composite)) {
	                control.forceFocus();
	            } else {
	                if (!hasFocus((Composite) control)) {
	                    control.forceFocus();
	                }
	            }
	        }
	    });
	}

	/**
	 * Depth-first search over all descendants that returns true as soon as any nested child
	 * reports isFocusControl; the composite itself is not tested, and one with no children yields
	 * false.
	 */
	private static boolean hasFocus(Composite c) {
	    for (Control child : c.getChildren()) {
	        if (child instanceof Composite) {
	            if (hasFocus((Composite) child))
	                return true;
	        }
	        if (child.isFocusControl())
	            return true;

	    }
	    return false;
	}
}
