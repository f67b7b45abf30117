package ch.peldenia.core.ui.actions;

import org.eclipse.jface.action.IAction;

/**
 * An action that is bound to an {@link IActionContext} and knows where it is shown: on which
 * toolbar and group, whether it shows on the menu, and at which position of a context menu.
 */
public interface IPeldeniaAction extends IAction, IActionUpdate {

	/**
	 * The group of a context menu in which an action is shown.
	 */
	public enum PositionHint {
		TOP,
		CENTER,
		BOTTOM,
	}

	/**
	 * Binds the action to the given context; later updates and runs use this context.
	 */
	void bind(IActionContext context);

	/**
	 * Recomputes the state of the action from its context.
	 */
	void update();

	PositionHint getHint();

	void setPositionHint(PositionHint hint);

	boolean isVisibbleOnMenu();

	void setVisibleOnMenu(boolean visible);

	boolean isVisibleOnToolbar();

	void setVisibleOnToolbar(boolean visible);

	String getToolBarId();

	void setToolBarId(String toolBarId);

	String getToolBarGroupId();

	void setToolBarGroupId(String toolBarGroupId);

	String getRetargetActionId();

	void setRetargetActionId(String retargetActionId);

	/**
	 * @return true if the action handles a global (retarget) action
	 */
	boolean isRetargetActionHandler();

	void setSupportsMultiSelection(boolean supportsMultiSelection);
}
