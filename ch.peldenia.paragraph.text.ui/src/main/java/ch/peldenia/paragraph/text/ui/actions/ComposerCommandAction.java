package ch.peldenia.paragraph.text.ui.actions;


/**
 * An action that is bound to a command in the actual richtext editor.
 */
public class ComposerCommandAction extends DefaultTextAction {

	@Override
	public int getAccelerator() {
		// The accelerator and the command are both looked up by action id, and the context must be
		// a TextParagraphEditor.
		return getContext().getCommandAccelerator(getActionId());
	}

	@Override
	public void run() {
		getContext().executeCommand(getActionId(), getText());
	}
}
