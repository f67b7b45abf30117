/*
 * Contract for recording a missing resource referenced from an entity field; the injector uses
 * ResourceProblemService unless bound otherwise.
 */
package ch.peldenia.core.services.resource.problem;

import ch.peldenia.core.model.IEntity;

import com.google.inject.ImplementedBy;

@ImplementedBy ( ResourceProblemService.class )
public interface IResourceProblemService {

    void missingResource( int id, IEntity entity, String fieldName );

}
