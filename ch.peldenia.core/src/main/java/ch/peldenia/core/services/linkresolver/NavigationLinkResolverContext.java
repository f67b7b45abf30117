/*
 * Implements the verifier context by delegating to the notification service for listeners, the
 * hint service for problems and the repository registry for links and their targets. The search
 * service used for paths is fetched from the injector provider on each call instead of being
 * injected.
 */
package ch.peldenia.core.services.linkresolver;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.repository.link.navigation.INavigationLinkRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;

import java.util.List;

/**
 * Holds necessary components. Delegates some of their functionalities.
 * 
 */
public class NavigationLinkResolverContext implements ILinkVerifierContext {

    private final INotificationService fService;
    private final IHintService fProblemService;
    private final IRepoRegistry fRepoRegistry;

    @Inject
    public NavigationLinkResolverContext(INotificationService service, IHintService problemService,
            IRepoRegistry registry) {
        fService = service;
        fProblemService = problemService;
        fRepoRegistry = registry;
    }

    @Override
    public IDisposable addListener(String typeId, IChangeListener listener) {
        return fService.add(typeId, listener);
    }

    @Override
    public void addProblem(IProblem problem) {
        // Each problem is tagged with the domain-model context before it reaches the hint service.
        problem.addContenxt(IHintService.DOMAIN_MODEL);
        fProblemService.add(problem);
    }

    @Override
    public boolean existsLinkTarget(INavigationLink link) {
        // A target counts as existing only when the registry returns an entity for the link's
        // target type and id and that entity is alive; a registered entity that is not alive
        // counts as missing.
        return existsEntity(fRepoRegistry.getEntity(link.getTargetType(), link.getTargetId()));
    }

    @Override
    public List<INavigationLink> getAllNavigationLinks() {
        // The cast relies on the registry returning an INavigationLinkRepo for this key; only
        // alive links come back, so deleted links are never checked.
        INavigationLinkRepo repo = (INavigationLinkRepo) fRepoRegistry.getRepo("NavigationLink");
        return repo.getAllAliveNavigationLinks();
    }

    @Override
    public IPath getPath(INavigationLink link) {
        return InjectorProvider.getInstance(ISearchService.class).getPath(link);
    }

    @Override
    public void removeProblem(IProblem problem) {
        fProblemService.remove(problem);
    }

    private boolean existsEntity(IEntity entity) {
        if (entity == null || !entity.isAlive()) {
            return false;
        }
        return true;
    }

}
