package ch.peldenia.core.ui.actions;

/**
 * The view of an action that an {@link IActionContext} gets when it decides about the action's
 * enablement. The context may also adapt the text and the tool tip to its current state.
 */
public interface IActionUpdate {

	String getId();

	void setText(String text);

	void setToolTipText(String text);

	boolean supportsMultiSelection();
}
