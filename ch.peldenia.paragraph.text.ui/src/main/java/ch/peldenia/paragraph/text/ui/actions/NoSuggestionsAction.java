/*
 * Disabled, non-clickable action that carries only the Messages.txt_ui5 label.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.paragraph.text.ui.nls.Messages;

import org.eclipse.jface.action.Action;

public class NoSuggestionsAction extends Action {
	public NoSuggestionsAction() {
		super(Messages.txt_ui5);
		setEnabled(false);
	}
}
