package ch.peldenia.paragraph.hitcount.properties.hidden;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.hitcount.nls.Messages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements a disclosure item of a counter hidden style view.
 */
public class CounterHiddenItem
	implements IDisclosureItem {

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public Control createControl(Composite parent) {
		// This style has no settings, so no widgets are created and the parent itself is returned.
		return parent;
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getText()
	 */
	@Override
	public String getText() {
		return Messages.hitcount2;
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getTypeId()
	 */
	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterStyleHidden"; //$NON-NLS-1$
	}
}
