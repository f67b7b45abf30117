/*
 * Base for check-box actions that flip one boolean flag of the selected page as an undoable
 * operation. Subclasses supply getValue and setValue. run reads the current value, negates it, and
 * hands a runnable to ChangeBooleanValueOperation that writes the new value inside a transaction.
 * After each run, and on every update, the check mark is set again from getValue.
 */
package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.operations.generic.ChangeBooleanValueOperation;
import ch.peldenia.core.ui.operations.generic.IBooleanChangeRunnable;

import org.eclipse.jface.action.IAction;

/**
 * Switches a flag of the selected page on or off as an undoable operation. The check mark shows
 * the flag of the selection.
 */
public abstract class AbstractChangePageFlagAction extends AbstractNavigationAction {

	public AbstractChangePageFlagAction(final String id, final String text) {
		// The check-box style is what lets setChecked in update show the flag as a check mark.
		super(text, IAction.AS_CHECK_BOX);
		setId(id);
		setVisibleOnToolbar(false);
	}

	@Override
	public void run() {
		final INavigationPage page = getSelectedPage();
		if (page == null) {
			return;
		}
		// The target is negated once, before the operation is built; for example, a page whose
		// flag is false makes newValue true.
		final boolean newValue = !getValue(page);
		executeOperation(new ChangeBooleanValueOperation(getText(), newValue, new IBooleanChangeRunnable() {

			@Override
			public boolean changeValue(final IUpdateTransaction transaction, final boolean value) {
				// The value is read just before the write, inside the same transaction, and
				// returned so the operation learns what it replaced.
				final boolean old = getValue(page);
				setValue(transaction, page, value);
				return old;
			}
		}));
		// Sets the check mark right after the change instead of leaving it until the next
		// selection update.
		update();
	}

	@Override
	public void update() {
		super.update();
		final INavigationPage page = getSelectedPage();
		// With nothing selected, or a selection that is not a page, the box stays unchecked.
		setChecked(page != null && getValue(page));
	}

	protected abstract boolean getValue(INavigationPage page);

	protected abstract void setValue(IUpdateTransaction transaction, INavigationPage page, boolean value);
}
