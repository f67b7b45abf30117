/*
 * Gives the navigation-link verifier the operations it needs: subscribing to change events by type
 * id, listing navigation links, checking a link's target, publishing or withdrawing problems, and
 * resolving the path attached to a problem.
 */
package ch.peldenia.core.services.linkresolver;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

public interface ILinkVerifierContext {

    IDisposable addListener(String typeId, IChangeListener listener);

    List<INavigationLink> getAllNavigationLinks();

    boolean existsLinkTarget(INavigationLink link);

    void addProblem(IProblem problem);

    void removeProblem(IProblem problem);

    IPath getPath(INavigationLink link);

}
