package ch.peldenia.paragraph.text.ui.table;

/**
 * Registered through IPropertyObservable.addListener to hear about model changes.
 */
public interface IPropertyListener {

    /**
     * is called when the model is changed by the selection.
     */
    void modelChangedBySelection();

}
