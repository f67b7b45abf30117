package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.ui.actions.IPeldeniaAction;

import java.util.List;

/**
 * Creates the global actions (undo, redo, properties, ...) of the navigation view. They can only
 * be made once the view's site exists, so the view asks for them when it builds its UI.
 */
public interface IGlobalActionFactory {

    List<IPeldeniaAction> create();
}
