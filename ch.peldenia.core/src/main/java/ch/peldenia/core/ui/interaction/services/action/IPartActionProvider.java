/*
 * Returns the Peldenia actions for a given byValue key.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.ui.actions.IPeldeniaAction;

import java.util.List;

public interface IPartActionProvider {

    List<IPeldeniaAction> getActions(String byValue);

}
