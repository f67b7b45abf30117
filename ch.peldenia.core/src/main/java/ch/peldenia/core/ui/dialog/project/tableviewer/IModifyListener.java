/*
 * Callback that receives the combo's full text after each modification.
 */
package ch.peldenia.core.ui.dialog.project.tableviewer;

public interface IModifyListener {
    void modify(String modifiedText);
}
