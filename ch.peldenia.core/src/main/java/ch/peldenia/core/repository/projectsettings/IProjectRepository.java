/*
 * Repository contract for projects, adding no methods beyond the generic ones.
 */
package ch.peldenia.core.repository.projectsettings;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.IRepository;

public interface IProjectRepository extends IRepository<IProject> {
    // Marker-Interface
}
