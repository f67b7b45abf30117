package ch.peldenia.core.ui.views;

import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;

import java.util.List;

import org.eclipse.ui.IActionBars;

/**
 * Defines the common view behavior for all available views.
 * 
 */
public interface IPeldeniaPart extends IActionContext {

	/**
	 * registers all actions which are defined for the view.
	 */
	void bindPartActions(PartActionContributor.GroupName aGroupname, String aKey, IPeldeniaPart aContext);

	/**
	 * Defines all actions that are available when the view is activated.
	 */
	void bindGlobalActions();

	IActionBars getActionBars();

	/**
	 * Updates the global actions because they may have changed.
	 */
	void updateGlobalAction();

	void updatePartActions(PartActionContributor.GroupName aGroupname);

	void updateAllActions(PartActionContributor.GroupName aGroupname);

	List<IPeldeniaAction> getGlobalActions();
}
