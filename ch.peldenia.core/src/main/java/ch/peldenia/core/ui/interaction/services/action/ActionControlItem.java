/*
 * Places a control supplied by a Peldenia action into a JFace contribution manager, sized to the
 * control's preferred width.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * 
 * A ActionControlItem wraps the implementation of the {@link IPeldeniaActionControl} interface onto a ContributionItem
 * 
 *
 */
public class ActionControlItem extends ControlContribution {

    private final IPeldeniaAction fAction;

    public ActionControlItem(IPeldeniaAction action) {
        super(action.getId());
        // createControl casts the action, so an action that is not a control is rejected here at
        // construction time.
        Assert.assertParam(action instanceof IPeldeniaActionControl, "action is not a IPeldeniaActionControl");
        fAction = action;
    }

    @Override
    protected int computeWidth(Control control){
        // Computes the preferred width with no size hints; passing true makes SWT recompute the
        // size rather than reuse cached values.
        return control.computeSize(SWT.DEFAULT, SWT.DEFAULT,true).x;
    }
    
    @Override
    protected Control createControl(Composite parent) {
        return ((IPeldeniaActionControl) fAction).getActionControl(parent);
    }
}
