/*
 * Static shortcuts to the two ColorPicker constructors: one uses plain SWT widgets, the other
 * creates them through a FormToolkit for form dialogs.
 */
package ch.peldenia.core.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ColorPickerFactory {


    public static ColorPicker createColorPicker(Composite parent) {
        return new ColorPicker(parent);
    }

    public static ColorPicker createColorPickerForDialog(Composite parent, FormToolkit toolkit) {
        return new ColorPicker(parent,toolkit);
    }

}
