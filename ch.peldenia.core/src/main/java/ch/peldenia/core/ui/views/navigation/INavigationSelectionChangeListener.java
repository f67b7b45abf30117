package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;

/**
 * Told when the user selects another element in a navigation tree.
 */
public interface INavigationSelectionChangeListener {

    /**
     * @param linkable
     *            the selected element, null when the selection became empty
     */
    void selectionChanged(IAbstractNavigationElement linkable);
}
