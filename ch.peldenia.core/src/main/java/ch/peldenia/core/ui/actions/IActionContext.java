package ch.peldenia.core.ui.actions;

/**
 * The part or control an action is bound to. It decides whether an action is enabled.
 */
public interface IActionContext {

	/**
	 * @param actionUpdate
	 *            the action to update, identified by its id
	 * @return true if the action can run in the current state of this context
	 */
	boolean isEnabled(IActionUpdate actionUpdate);
}
