/*
 * Describes an item by its display text and a type id, and builds the item's control on demand
 * under a given parent.
 */
package ch.peldenia.core.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IDisclosureItem {

    String getText();

    Control createControl(Composite parent);

    String getTypeId();

}
