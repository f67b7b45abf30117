package ch.peldenia.core.model;

import ch.peldenia.core.model.user.IUser;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IProjectService;

/**
 * interface to define elements, which should be available for all model nodes
 *
 * 1. if a node is added to the global navigation
 **/
public interface IModelContext {

    /**
     * Elements every model node can reach: the current project, the current user and the project
     * service.
     */
    IFileProject getCurrentProject();

    IUser getCurrentUser();

    IProjectService getProjectRepo();




}
