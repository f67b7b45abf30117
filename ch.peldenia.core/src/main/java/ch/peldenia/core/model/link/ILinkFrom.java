package ch.peldenia.core.model.link;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;

/**
 * Exposes the navigation element that a link owner is bound to.
 */
public interface ILinkFrom {

    /**
     * @return the current navigation this link is bound to
     */
    IAbstractNavigationElement getNavigation();
}
