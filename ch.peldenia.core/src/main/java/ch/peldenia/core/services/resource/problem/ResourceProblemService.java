/*
 * Keeps missing-resource errors in step with the project. Each report becomes an error hint in the
 * generator context and is also kept in a local set. When a resource is created or resurrected,
 * hints for its id are removed from both places. Closing a project empties the local set.
 */
package ch.peldenia.core.services.resource.problem;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.search.ISearchService;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@Singleton
public class ResourceProblemService implements IResourceProblemService {

    @Inject
    private ISearchService fService;

    @Inject
    private IHintService fProblemService;

    /**
     * Local mirror of the added hints, needed because withdrawal must search them by resource id.
     */
    private final Set<ResourceProblem> fProblems = new HashSet<ResourceProblem>();

    public ResourceProblemService() {

        // Listeners are registered while the constructor runs, so the project and notification
        // services must be resolvable when this singleton is first created.
        InjectorProvider.getInstance( IProjectService.class ).add(
                new IProjectServiceListener() {

                    @Override
                    public void postProjectOpened( IProject project ) {
                        // not interesting
                    }

                    @Override
                    public void preProjectClosed() {

                        // Only the local set is emptied here; hints already handed to the hint
                        // service stay there.
                        fProblems.clear();

                    }

                } );

        InjectorProvider.getInstance( INotificationService.class ).add(
                "Resource", new IChangeListener() {

                    @Override
                    public void changed( ChangeEvent event ) {
                        // Only creation or resurrection means the resource now exists; other
                        // resource events leave problems in place.
                        if ( event.isEventTypeOf( "Created" )
                                || event.isEventTypeOf( "Resurected" ) ) {

                            handle( event );
                        }
                    }

                    @Override
                    public void changed( IEventMap events ) {
                        // do nothig
                    }
                } );

    }

    @Override
    public void missingResource( int resourceId, IEntity entity,
            String fieldName ) {

        // The label is Messages.v27 followed by the field name, and the path from the search
        // service locates the entity.
        ResourceProblem problem = new ResourceProblem(
                Messages.v27 + fieldName,
                fService.getPath( entity ), resourceId );
        problem.addContenxt( IHintService.GENERATOR );
        fProblemService.add( problem );
        fProblems.add( problem );

    }

    protected void handle( ChangeEvent event ) {

        // Removal goes through the iterator so entries can be dropped during traversal. Several
        // problems can share one resource id, and each of them is withdrawn.
        for ( Iterator<ResourceProblem> iterator = fProblems.iterator(); iterator
                .hasNext(); ) {
            ResourceProblem next = iterator.next();
            if ( next.isForResource( event.getId() ) ) {
                fProblemService.remove( next );
                iterator.remove();
            }
        }

    }
}
