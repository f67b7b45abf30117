/*
 * Callback that receives the IDisclosureItem that has been selected.
 */
package ch.peldenia.core.ui.controls;

public interface IResponsiveDisclosureListener {

    void itemSelected(IDisclosureItem item);
}
