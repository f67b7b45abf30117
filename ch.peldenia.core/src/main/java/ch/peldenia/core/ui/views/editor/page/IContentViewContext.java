/*
 * Gives a content view its page content, action bars, editor site, global actions and undo
 * context, plus hooks that save the selected paragraph and move focus to the current editor.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.ui.actions.IPeldeniaAction;

import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;

public interface IContentViewContext {

	IActionBars getActionBars();

	IPageContent getContent();

	List<IPeldeniaAction> getGlobalActions();

	IEditorSite getSite();

	IUndoContext getUndoContextFromEditor();

	void saveSelectedParagraph();

	void setFocusToCurrentEditor();

}
