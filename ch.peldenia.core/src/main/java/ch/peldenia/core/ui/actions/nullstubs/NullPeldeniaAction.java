package ch.peldenia.core.ui.actions.nullstubs;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;

/**
 * Placeholder for a global action of a part that has none: it keeps the state it was given and
 * does nothing when it runs.
 */
public class NullPeldeniaAction extends AbstractPeldeniaAction<IActionContext> {

	@Override
	public void update() {
		// the state is fixed by whoever created the placeholder
	}

	@Override
	public void run() {
		// nothing to do
	}
}
