/*
 * Callback that performs undo and redo for recorded workbench operations.
 */
package ch.peldenia.paragraph.text.ui.undo;

public interface IUndoRedoHandler {

    void redo();
    
    void undo();
    
}
