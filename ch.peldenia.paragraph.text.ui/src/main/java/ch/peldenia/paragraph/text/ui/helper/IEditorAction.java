/*
 * Single run contract shared by CustomEditorAction and EditorCommandAction.
 */
package ch.peldenia.paragraph.text.ui.helper;

public interface IEditorAction {

    void run();

}
