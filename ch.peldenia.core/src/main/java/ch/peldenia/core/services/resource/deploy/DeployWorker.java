/*
 * Turns each deploy request into a single file copy. The source path comes from the image service,
 * looked up through the injector. The destination is built under the current project's generator
 * path. The resulting FileCopyJob goes to a named PeldeniaWorker. Job count, finish state and
 * disposal are all read from that same worker.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.image.deploy.PeldeniaWorker;

import java.io.File;

/**
 * Copies project resources into the current project's generator output, one FileCopyJob per deploy
 * call, run by a named PeldeniaWorker.
 */
public class DeployWorker implements IDeployWorker {

    private final IProjectService fProjectService;
    private final PeldeniaWorker<Runnable> fWorker = new PeldeniaWorker<Runnable>(
            "ProjectResourceDeployer" );

    public DeployWorker( IProjectService projectService ) {

        fProjectService = projectService;
    }

    @Override
    public void deploy( IProjectResource projectResource ) {

        // The image service is fetched on every call rather than injected, so it must be
        // resolvable from the injector whenever deploy runs.
        String source = InjectorProvider.getInstance( IImageService.class )
                .getLocation( projectResource );

        String dest = getDownloadDestLocation( projectResource );
        fWorker.put( new FileCopyJob( source, dest ) );

    }

    @Override
    public void dispose() {
        fWorker.dispose();
    }

    @Override
    public int getJobCount() {
        return fWorker.getJobCount();
    }

    @Override
    public boolean isFinish() {
        return fWorker.isFinish();
    }

    /**
     * The current project is read on each call, so deploys target whichever project is open at
     * that moment. Example: generator path /out and file system name logo.png give
     * /out/_downloads/logo.png with a slash separator.
     */
    private String getDownloadDestLocation( IProjectResource projectResource ) {

        return fProjectService.getCurrentProject().getGeneratorPath()
                + File.separator + "_downloads" + File.separator
                + projectResource.getFileSystemName();
    }

}
