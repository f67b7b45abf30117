/*
 * Keeps hint problems for navigation links in step with the model: once a project opens it
 * subscribes to change events for links and their two target kinds, checks every alive link, then
 * adds or removes problems as events arrive. A link gets an error when its target id is below 1,
 * its target type is null or the target is not alive, and a warning when the target page's content
 * for the current language is unpublished. fProblems mirrors what was handed to the context;
 * additions go through createProblem and removals through handleProblems, which update both
 * together.
 */
package ch.peldenia.core.services.linkresolver;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.problem.ProblemType;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.model.dispose.Disposables;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NavigationLinkVerifier extends AbstractService implements INavigationLinkVerifier, IChangeListener,
        IProjectDependantService {

    private final Disposables fDisposables = new Disposables();
    /**
     * Problems are equal by link only, so a link holds at most one entry here whatever its type;
     * an existing warning blocks a later error for the same link and vice versa.
     */
    private final Set<NavigationLinkProblem> fProblems = new HashSet<NavigationLinkProblem>();
    private final ILinkVerifierContext fContext;

    @Inject
    public NavigationLinkVerifier(ILinkVerifierContext context) {
        fContext = context;
    }

    @Override
    public void changed(ChangeEvent event) {
        // Target types are tested first; a NavigationLink event reaches handleLinkEvent only
        // because it is neither target type.
        if (isLinkTargetConcerned(event)) {
            handleLinkTargetEvent(event);
        } else if (isLinkEvent(event)) {
            handleLinkEvent(event);
        }

    }

    @Override
    public void changed(IEventMap events) {

    }

    @Override
    public void dispose() {
        fDisposables.dispose();
    }

    @Override
    public IProjectServiceListener getListener(Injector injector) {
        return new IProjectServiceListener() {

            @Override
            public void postProjectOpened(IProject project) {
                // observe the link targets and the links themselves
                fDisposables.add(fContext.addListener("NavigationPageContent", NavigationLinkVerifier.this));
                fDisposables.add(fContext.addListener("ParagraphProxy", NavigationLinkVerifier.this));
                fDisposables.add(fContext.addListener("NavigationLink", NavigationLinkVerifier.this));
                // Runs after the listeners are added, so the initial scan covers the existing
                // alive links and later changes arrive as events.
                checkLinks();
            }

            @Override
            public void preProjectClosed() {
                // Emptying the set keeps problems of the closed project from suppressing equal
                // ones after the next open.
                fProblems.clear();
            }
        };
    }

    private void checkLinks() {
        List<INavigationLink> allNavigationLinks = fContext.getAllNavigationLinks();
        for (INavigationLink link : allNavigationLinks) {
            createProblemIfLinkIsNotValid(link);
        }
    }

    private void createProblem(ProblemType type, INavigationLink link) {
        NavigationLinkProblem problem = new NavigationLinkProblem(type, link, fContext.getPath(link));
        if (fProblems.contains(problem)) {
            return;
        }
        fProblems.add(problem);
        fContext.addProblem(problem);
    }

    private void createProblemIfLinkIsNotValid(INavigationLink link) {
        // Checks run from invalid reference to missing target to unpublished target; only the
        // first failure yields a problem. For example, target id 0 gives an error without any
        // target lookup.
        if (link.getTargetId() < 1 || link.getTargetType() == null) {
            createProblem(ProblemType.error, link);
        } else if (!fContext.existsLinkTarget(link)) {
            createProblem(ProblemType.error, link);
        } else if (!isLinkTargetPublished(link)) {
            createProblem(ProblemType.warning, link);
        }
    }

    private void handleLinkEvent(ChangeEvent event) {
        if (event.getEventType().equals("Deleted")) {
            handleProblems(handleProblemByNavigationLink(event));
        } else if (event.getEventType().equals("TargetChanged")) {
            // The old problem goes first; otherwise the duplicate check in createProblem would
            // keep the stale one and drop the new result.
            handleProblems(handleProblemByNavigationLink(event));
            createProblemIfLinkIsNotValid((INavigationLink) event.getSource());
        } else if (event.isEventTypeOf("Resurected") || event.isEventTypeOf("Created")) {
            createProblemIfLinkIsNotValid((INavigationLink) event.getSource());
        }
    }

    private void handleLinkTargetEvent(ChangeEvent event) {
        // Existing problems of each matching link are removed first, so a warning is replaced by
        // the error rather than blocking it.
        if (event.isEventTypeOf("Deleted")) {
            List<INavigationLink> allNavigationLinks = fContext.getAllNavigationLinks();
            for (INavigationLink link : allNavigationLinks) {
                if (!isLinkConcerned(event, link)) {
                    continue;
                }
                removeProblemsOfLink(link);
                createProblem(ProblemType.error, link);
            }
        } else if (event.isEventTypeOf("pageContentDisabled")) {
            // Every alive link whose target page is now unpublished gets a warning unless it
            // already has a problem.
            List<INavigationLink> allNavigationLinks = fContext.getAllNavigationLinks();
            for (INavigationLink link : allNavigationLinks) {
                if (isLinkTargetPublished(link)) {
                    continue;
                }
                createProblem(ProblemType.warning, link);
            }
        } else if (event.isEventTypeOf("Resurected") ||
                event.isEventTypeOf("pageContentEnabled")) {
            handleProblems(handleTargetRemovelProblems(event));
        }
    }

    private IProblemHandler handleProblemByNavigationLink(final ChangeEvent event) {
        return new IProblemHandler() {

            @Override
            public boolean removeProblem(NavigationLinkProblem problem) {
                // Here the event id is the link's own id, since only link events use this handler.
                return problem.concernsNavigationLink(event.getId());
            }

        };
    }

    private void removeProblemsOfLink(final INavigationLink link) {
        handleProblems(new IProblemHandler() {

            @Override
            public boolean removeProblem(NavigationLinkProblem problem) {
                return problem.getLink().equals(link);
            }
        });
    }

    private void handleProblems(IProblemHandler handler) {
        // The iterator allows removal during the loop; the context is told first, then the entry
        // is dropped.
        Iterator<NavigationLinkProblem> iterator = fProblems.iterator();
        while (iterator.hasNext()) {
            NavigationLinkProblem problem = iterator.next();
            if (!handler.removeProblem(problem)) {
                continue;
            }
            fContext.removeProblem(problem);
            iterator.remove();
        }
    }

    private IProblemHandler handleTargetRemovelProblems(final ChangeEvent event) {
        return new IProblemHandler() {

            @Override
            public boolean removeProblem(NavigationLinkProblem problem) {
                // Matches by target type and id of the restored entity.
                if (problem.concernsTargetRemoval(event.getId()) && isLinkConcerned(event, problem.getLink())) {
                    return true;
                }
                // On Resurected other problems stay; on pageContentEnabled any problem whose link
                // now counts as published is removed too, including links without a target page.
                if (!event.isEventTypeOf("pageContentEnabled")) {
                    return false;
                }
                return isLinkTargetPublished(problem.getLink());
            }
        };
    }

    private boolean isLinkConcerned(ChangeEvent event, INavigationLink link) {
        // A null target type never matches, since equals with null is false.
        if (event.getTypeId().equals(link.getTargetType()) && event.getId() == link.getTargetId()) {
            return true;
        }
        return false;
    }

    private boolean isLinkEvent(ChangeEvent event) {
        return event.getTypeId().equals("NavigationLink");
    }

    private boolean isLinkTargetConcerned(ChangeEvent event) {
        if (event.getTypeId().equals("NavigationPageContent") ||
                event.getTypeId().equals("ParagraphProxy")) {
            return true;
        }
        return false;
    }

    private boolean isLinkTargetPublished(INavigationLink link) {
        // A link without a target navigation page counts as published, so this check gives it no
        // warning.
        if (link.getTargetNavigationPage() == null) {
            return true;
        }
        return link.getTargetNavigationPage().getContentForCurrentLanguage().isPublished();
    }

    private interface IProblemHandler {

        /**
         * Returns true for problems that handleProblems should withdraw from both the set and the
         * context.
         */
        boolean removeProblem(NavigationLinkProblem problem);

    }
}
