/*
 * Base for deploy jobs. run guards the subclass's doRun with a pre-run check that skips work when
 * the destination file already exists. It then always releases waiters, delivers the collected
 * thumbnail futures on the SWT display thread and runs the post action, in that order. Futures
 * added after run has taken the list are delivered on their own, so each added future executes
 * once. Destinations are resolved against the image folder of the current project.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;

public abstract class ImageJob implements IImageJob2
{

    public abstract void doRun();

    private final IDeployableImage fDeployable;
    private final Runnable fPostAction;
    /**
     * Count of one, dropped in run's finally block. join waits for it, so it returns once the job
     * has run, even if doRun threw.
     */
    private final CountDownLatch fLatch;
    private final List<ThumbnailFuture> fFutures;
    /**
     * Set once run has taken the futures; a later future is executed on its own. Guarded by
     * fFutures.
     */
    private boolean fCompleted;

    /**
     * Rejects a null image or post action at construction, so run never has to check them.
     */
    public ImageJob(IDeployableImage deployable, Runnable postAction) {

        super();
        fLatch = new CountDownLatch(1);
        fFutures = new ArrayList<ThumbnailFuture>();
        if (deployable == null) {
            throw new IllegalArgumentException("deployable cannot be null");
        }
        if (postAction == null) {
            throw new IllegalArgumentException("postAction cannot be null");
        }
        fDeployable = deployable;
        fPostAction = postAction;
    }

    @Override
    public void addThumbnailFuture(final ThumbnailFuture future) {
        synchronized (fFutures) {
            if (!fCompleted) {
                fFutures.add(future);
                return;
            }
        }
        Display.getDefault().asyncExec(new Runnable() {

            public void run() {
                future.execute(fDeployable.asThumbnailProxy());
            }
        });
    }

    @Override
    public String getJobId() {
        return fDeployable.getUniqueName();
    }

    @Override
    public final void join() {
        try {
            fLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void run() {
        try {
            if (isPreRunCheckEnabled()) {
                if (fileExists()) {
                    createThumbnailIfMissing();
                    return;
                }
                createTargetDir();
            }
            doRun();
        } finally {
            releaseLatch();
            executeFutures();
            runPostAction();
        }
    }

    /**
     * Joins the project image folder and the relative name with a slash. For example, "/out/img"
     * and "a/b.png" give "/out/img/a/b.png".
     */
    protected String getAbsoluteFinalDestinationFilename() {
        return new StringBuilder().append(getImageDestinationDirForCurrentProject()).append("/").append(
                        fDeployable.getRelativeDestinationFilename()).toString();
    }

    protected IDeployableImage getDeployableImage() {
        return fDeployable;
    }

    protected String getImageDestinationDirForCurrentProject() {
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getImageDestDir();
    }

    /**
     * Returns true when the image is skipped
     * when the file exists on disk.
     *
     * @return when false the image is processed
     * even when the image exists on disk.
     */
    protected boolean isPreRunCheckEnabled() {
        return true;
    }

    protected void writeThumbnail() {
        // No thumbnail is made for swf output. Thumbnail failures are logged and do not fail the
        // job.
        if (fDeployable.getGenerateExtension() == IResourceService.GenerateExtension.swf) return;

        try {
            ImageUtil.createThumbnail(fDeployable.getAbsoluteDestinationFilename(), new File(fDeployable.getThumbnailDestinationFilename()));
        } catch (Exception e) {
            Assert.log(e);
        }
    }

    private void createTargetDir() {
        FileIO.makeDirsFromFileName(fDeployable.getAbsoluteDestinationFilename());
    }

    private void createThumbnailIfMissing() {
        if (thumbnailExists()) {
            return;
        }
        writeThumbnail();
    }

    /**
     * Marks completion and copies the list under the lock, so a future added concurrently goes
     * either into this batch or to addThumbnailFuture's own delivery, never both.
     */
    private void executeFutures() {
        final List<ThumbnailFuture> futures;
        synchronized (fFutures) {
            fCompleted = true;
            futures = new ArrayList<ThumbnailFuture>(fFutures);
        }
        Display.getDefault().asyncExec(new Runnable() {

            public void run() {
                for (ThumbnailFuture future : futures) {
                    future.execute(fDeployable.asThumbnailProxy());
                }
            }
        });
    }

    private boolean fileExists() {
        return new File(fDeployable.getAbsoluteDestinationFilename()).exists();
    }

    private void releaseLatch() {
        fLatch.countDown();
    }

    private void runPostAction() {
        fPostAction.run();
    }

    private boolean thumbnailExists() {
        return new File(fDeployable.getThumbnailDestinationFilename()).exists();
    }
}
