package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.views.IPeldeniaPart;

import org.eclipse.jface.action.IMenuManager;

/**
 * Every operation is keyed by a PartActionContributor.GroupName, so actions of one group are
 * handled apart from the others.
 */
public interface IPartActionContributor {

    /**
     * Fills the menu according the specification of the PositionHint.
     * 
     * @param menu
     *            the menu manager for display
     * @param isMultiSelection
     *            true if the menu was invoked from a multi selection
     */
    void fillMenu(PartActionContributor.GroupName group, IMenuManager menu, boolean isMultiSelection);

    IPeldeniaAction getAction(PartActionContributor.GroupName group, String peldeniaActionId);

    boolean hasAction(PartActionContributor.GroupName group, String peldeniaActionId);

    /**
     * Binds the actions selected by byValue to the part within the given group.
     */
    void bindPartActions(PartActionContributor.GroupName group, String byValue, IPeldeniaPart peldeniaPart);

    /**
     * Clears only the given group.
     */
    public void clear(PartActionContributor.GroupName groupName);

    void updatePartActions(PartActionContributor.GroupName group);

}
