package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.actions.nls.Messages;

/**
 * Opens the properties of the selected page on the tab of its tags.
 */
public class TagAction extends AbstractNavigationAction {

	public static final String ID = "TagAction"; //$NON-NLS-1$

	/**
	 * Index of the tag tab in the properties of a navigation page.
	 */
	public static final int TAG_TAB = 5;

	public TagAction() {
		setId(ID);
		setText(Messages.TagAction_text);
		setToolTipText(Messages.TagAction_tooltip);
		setVisibleOnToolbar(false);
	}

	@Override
	public void run() {
		if (getSelectedPage() == null) {
			return;
		}
		ShowPropertiesDialogAction.execute(TAG_TAB);
	}
}
