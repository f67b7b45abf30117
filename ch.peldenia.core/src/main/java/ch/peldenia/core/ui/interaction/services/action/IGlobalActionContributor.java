/*
 * Contract for binding a part's global actions to action bars, and then querying, running and
 * listing in menus the bound actions by id; GlobalActionContributor implements it.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.views.IPeldeniaPart;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IActionBars;

public interface IGlobalActionContributor {

    void bindGlobalActions(IActionBars bars, IPeldeniaPart peldeniaPart);

    void executeAction(String peldeniaActionId);

    void fillMenu(IMenuManager manager, boolean isMultiSelection);
    
    IPeldeniaAction getAction(String peldeniaActionId);

    boolean hasAction(String peldeniaActionId);

    void update();

}
