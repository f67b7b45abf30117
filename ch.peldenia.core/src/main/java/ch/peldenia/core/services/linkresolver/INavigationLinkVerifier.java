package ch.peldenia.core.services.linkresolver;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Updates NavigationLinkProblems for every occurred modification.
 * 
 */
public interface INavigationLinkVerifier extends IDisposable {

}
