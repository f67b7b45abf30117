/*
 * Contract for building the path from the root to an entity and for navigating the UI to an entity
 * or path. SearchService is the default binding.
 */
package ch.peldenia.core.services.search;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.ImplementedBy;

@ImplementedBy ( SearchService.class )
public interface ISearchService extends IDisposable {

    IPath getPath( IEntity entity );

    IPath getPath( IEntity entity, Runnable postAction );

    IPath getPath( IEntity entity, Runnable postAction,
            boolean breakWheNotActiv );

    void display( IEntity entity );

    void display( IPath path );
}
