/*
 * Exposes the currently open project through the repository interface while refusing changes.
 * Lookup ignores the requested id and asks the project service for its current project, so every
 * id yields the same object. Both remove overloads and save report an assertion failure instead of
 * touching the transaction; if that failure returns, remove gives back null instead of an undo
 * handle.
 */
package ch.peldenia.core.repository.projectsettings;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Inject;

/**
 * Dummy Repository for accessing IProject
 */
public class ProjectRepository extends AbstractRepo<IProject> implements IProjectRepository {

    /**
     * Sole source of the project that get returns.
     */
    private final IProjectService fProjectService;

    @Inject
    public ProjectRepository(IProjectService projectService) {
        fProjectService = projectService;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#dispose()
     */
    @Override
    public void dispose() {
        // NOP
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#get(int)
     */
    @Override
    public IProject get(int id) {
        // The id is not used: get(1) and get(99) both return the current project.
        return fProjectService.getCurrentProject();
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#getTypeId()
     */
    @Override
    public String getTypeId() {
        return "Project";
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.IRepository#remove(ch.peldenia.core.services.data.IUpdateTransaction, int)
     */
    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, int elementId) {
        // Removal by id and by element are rejected the same way.
        Assert.fail("tried to remove project-entity");
        return null;
    }

    @Override
    public IUndoHandle remove(IUpdateTransaction transaction, IProject element) {
        Assert.fail("tried to remove project-entity");
        return null;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.repository.AbstractRepo#save(ch.peldenia.core.services.data.IUpdateTransaction,
     * java.lang.Object)
     */
    @Override
    public void save(IUpdateTransaction transaction, IProject element) {
        Assert.fail("tried to save project-entity");
    }

}
