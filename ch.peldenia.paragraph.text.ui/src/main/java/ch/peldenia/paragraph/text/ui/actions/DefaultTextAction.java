/*
 * Resolves its action id by asking the editor context for the command id registered for this
 * action's own id.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;

public class DefaultTextAction extends
		AbstractPeldeniaAction<TextParagraphEditor> {
	@Override
	protected final String getActionId() {
		return getContext().getCommandId(getId());
	}
}
