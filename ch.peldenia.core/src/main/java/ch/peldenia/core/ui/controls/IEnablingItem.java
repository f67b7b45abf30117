package ch.peldenia.core.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Interface that allows to create a control or to enable/disable a maybe already existing control
 * 
 *
 */
public interface IEnablingItem {

    String getText();

    Control createControl(Composite parent);

    /**
     * Switches the item's control on or off.
     */
    void enabled(boolean enabled);

}
