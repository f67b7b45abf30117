package ch.peldenia.paragraph.text.ui.table;

/**
 * Callback interface for selection changes, with a single method that takes no arguments.
 */
public interface ISelectionModelListener {

    /**
     * is informed when the selection changed.
     */
    void changed();
}
