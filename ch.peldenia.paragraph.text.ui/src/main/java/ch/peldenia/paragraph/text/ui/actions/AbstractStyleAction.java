/*
 * Toggle actions whose run, accelerator and checked state all come from the composer command named
 * by the action id. The checked state is refreshed from queryCommand on every setEnabled call, so
 * enabling the action is also the point where its toggle state is synced.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.IActionContext;

/**
 * Support for style actions with toggles in the action bar.
 */
public class AbstractStyleAction extends DefaultTextAction {

	public AbstractStyleAction() {
		setChecked(false);
		setVisibleOnMenu(false);
	}

	@Override
	public void bind(final IActionContext context) {
		super.bind(context);
	}

	@Override
	public int getAccelerator() {
		return getContext().getCommandAccelerator(getActionId());
	}

	@Override
	public final void run() {
		getContext().executeCommand(getActionId(), getText());
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		// Before bind there is no context to query, so the checked state stays as the constructor
		// left it.
		if (getContext() == null) {
			return;
		}

		final int state = getContext().queryCommand(getId());

		// 2: command on, 3: indeterminate
		switch (state) {
		case 2:
		case 3:
			setChecked(true);
			break;
		// Any other state value unchecks the toggle.
		default:
			setChecked(false);
			break;
		}
	}
}
