/*
 * Callbacks through which a content-editor action strategy fills the paragraph toolbar, sets
 * global actions and the paragraph action context, and opens the content view's context menu.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.paragraph.IParagraphEditor;

import org.eclipse.ui.actions.ActionGroup;

public interface IContentEditorActionStrategyContext {

	void populateParagraphEditorToolbar(String title);

	void setContentViewGlobalActions(ActionGroup actionGroup);

	void setParagraphActionContext(IParagraphEditor paragraphEditor);

	void setParagraphGlobalActions();

	void showContentViewContextMenu();

}
