package ch.peldenia.core.ui.actions.helper;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/**
 * Contribution item through which the actions of the application are put on menus and toolbars.
 */
public class PeldeniaActionContribution extends ActionContributionItem {

	public PeldeniaActionContribution(final IAction action) {
		super(action);
	}
}
