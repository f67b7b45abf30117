/*
 * Schedules copy, generate and delete jobs for deployable images and hands them to a background
 * worker. Jobs are tracked in a list keyed by the image's unique name. scheduling adds a new job
 * only when no job with that name is listed; otherwise the caller's thumbnail future is attached
 * to the existing job. Each job's PostAction takes it off the list when it finishes. The service's
 * own monitor guards the list, so findJobFor is only called while that lock is held. Sync methods
 * schedule the job and then block on its join.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.image.deploy.IDeployJobFactory;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.image.deploy.PeldeniaWorker;

import java.io.File;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class DeployService extends AbstractService implements IDeployService2
{
    /**
     * Sentinel that findJobFor returns when no job matches, so callers can join it, attach futures
     * or remove it without null checks. Its methods do nothing and join returns at once.
     */
    private static IImageJob2 NULL_JOB = new IImageJob2() {

        @Override
        public void addThumbnailFuture(ThumbnailFuture future) {
        }

        @Override
        public String getJobId() {
            return "NullJob";
        }

        @Override
        public void join() {
        }

        @Override
        public void run() {
        }
    };

    /**
     * Runs last in a job's run, after the latch is released and the futures are queued, and
     * removes that job from the list. fJob is set by createJob before the job is scheduled.
     */
    private class PostAction implements Runnable {
        IImageJob2 fJob = null;

        @Override
        public void run() {
            removeJobFromDeque(fJob);
        }
    }


    /**
     * Jobs scheduled and not yet finished, looked up by unique name. Guarded by this service's
     * monitor.
     */
    final private Deque<IImageJob2> fJobs = new LinkedList<IImageJob2>();
    final private PeldeniaWorker<IImageJob2> fWorker;
    final private IDeployJobFactory fFactory;

    public DeployService() {
        this(new DeployJobFactory());
    }

    public DeployService(IDeployJobFactory factory) {
        fWorker = new PeldeniaWorker<IImageJob2>("ImageDeployer");
        fFactory = factory;
    }

    public void asyncCopy(IDeployableImage deployable) {
        doCopy(deployable,getNullThumbnailFuture());
    }

    public void asyncCopy(IDeployableImage deployable, ThumbnailFuture future) {
        doCopy(deployable,future);
    }

    public void asyncGenerate(IDeployableImage deployable) {
        doGenerate(deployable,getNullThumbnailFuture());
    }

    public void asyncGenerate(IDeployableImage deployable, ThumbnailFuture future) {
        doGenerate(deployable,future);
    }

    public void delete(IDeployableImage deployable) {
        // If any job for this image is already queued, whatever its kind, that job is joined and
        // taken off the list first, so that a delete job is created and runs after it.
        final IImageJob2 queued;
        synchronized (this) {
            queued = findJobFor(deployable);
        }
        queued.join();
        // The finished job's post action may not have run yet, because join returns as soon as the
        // latch drops. Without this removal, schedule could find the old job and return it instead
        // of creating the delete job.
        removeJobFromDeque(queued);
        final IImageJob2 job = schedule(deployable, createDeleteJobCmd(), getNullThumbnailFuture());
        job.join();
    }

    @Override
    public void dispose() {
        fWorker.dispose();
    }

    @Override
    public int getJobCount() {
        return fWorker.getJobCount();
    }

    /**
     * Resolves in three steps. A listed job gets the future and runs it when it finishes. An
     * existing thumbnail file is read and delivered at once. Otherwise the deployable is asked to
     * deploy itself through this service, with the same future.
     */
    public synchronized ThumbnailFuture getThumbnailFor(IDeployableImage deployable, IThumbnailRunnable runnable) {
        final ThumbnailFuture future = new ThumbnailFuture(runnable);

        IImageJob2 job =  findJobFor(deployable);
        if (job != NULL_JOB) {
            job.addThumbnailFuture(future);
            return future;
        }

        if (thumbnailExists(deployable)) {
            return readThumbnail(deployable, runnable);
        }

        deployable.asyncDeployWith(this, future);
        return future;
    }

    public synchronized boolean isBusy() {
        // Busy while the worker reports unfinished work or any job is still listed. A job stays
        // listed briefly after its latch is released.
        if (fWorker.isFinish() && fJobs.size() <= 0) return false;
        return true;
    }

    public synchronized boolean isDeployInProgressFor(IDeployableImage deployable) {
        return findJobFor(deployable) != NULL_JOB;
    }

    public void syncCopy(IDeployableImage deployable) {
        syncCopy(deployable,getNullThumbnailFuture());
    }

    public void syncCopy(IDeployableImage deployable, ThumbnailFuture future) {
        // Blocks until the returned job has run. If a generate job for the same image was already
        // listed, that job is the one awaited and no copy job is created.
        final IImageJob2 job = doCopy(deployable,future);
        job.join();
    }

    public void syncGenerate(IDeployableImage deployable) {
        syncGenerate(deployable,getNullThumbnailFuture());
    }

    public void syncGenerate(IDeployableImage deployable, ThumbnailFuture future) {
        final IImageJob2 job = doGenerate(deployable,future);
        job.join();
    }

    private ICreateCommand createCopyJobCmd() {
        return new ICreateCommand() {
            @Override
            public IImageJob2 job(IDeployableImage deployable, PostAction postAction) {
                return fFactory.createCopyJob(deployable, postAction);
            }
        };
    }

    private ICreateCommand createDeleteJobCmd() {
        return new ICreateCommand() {

            @Override
            public IImageJob2 job(IDeployableImage deployable, PostAction postAction) {
                return fFactory.createDeleteJob(deployable, postAction);
            }
        };
    }

    private ICreateCommand createGenerateJobCmd() {
        return new ICreateCommand() {
            @Override
            public IImageJob2 job(IDeployableImage deployable, PostAction postAction) {
                return fFactory.createGenerateJob(deployable, postAction);
            }
        };
    }

    private IImageJob2 createJob(IDeployableImage deployable, ICreateCommand createCmd) {
        final PostAction postAction = new PostAction();
        final IImageJob2 result = createCmd.job(deployable,postAction);
        // Set after the job exists, because the job's constructor needs the post action. It
        // happens before schedule hands the job to the worker, so the post action never runs with
        // a null job.
        postAction.fJob = result;
        return result;
    }

    private IImageJob2 doCopy(IDeployableImage deployable, ThumbnailFuture future) {
        return schedule(deployable,createCopyJobCmd(),future);
    }

    private IImageJob2 doGenerate(IDeployableImage deployable, ThumbnailFuture future) {
        return schedule(deployable,createGenerateJobCmd(),future);
    }

    /**
     * Linear scan comparing each job id with the image's unique name. The first match wins and
     * NULL_JOB means none. Callers must hold the service lock.
     */
    private IImageJob2 findJobFor(IDeployableImage deployable) {
        for (IImageJob2 each : fJobs) {
            if (each.getJobId().equals(deployable.getUniqueName())) {
                return each;
            }
        }
        return NULL_JOB;
    }

    /**
     * A fresh future whose runnable ignores the proxy, so every job always has a future to execute
     * even when the caller passed none.
     */
    private ThumbnailFuture getNullThumbnailFuture() {
        return new ThumbnailFuture(new IThumbnailRunnable() {
            public void run(IImageProxy proxy) {}
        });
    }

    /**
     * Unlike job futures, which are delivered on the display thread, this future executes at once
     * on the calling thread with a proxy for the existing thumbnail file.
     */
    private ThumbnailFuture readThumbnail(IDeployableImage deployable, IThumbnailRunnable runnable) {
        ThumbnailFuture result = new ThumbnailFuture(runnable);
        result.execute(ImageUtil.getThumbnailProxy(deployable.getThumbnailDestinationFilename()));
        return result;
    }

    private synchronized void removeJobFromDeque(IImageJob2 job) {
        fJobs.remove(job);
    }

    private synchronized IImageJob2 schedule(IDeployableImage deployable, ICreateCommand createCmd , ThumbnailFuture future) {
        IImageJob2 result = null;

        result = findJobFor(deployable);
        // An existing job wins. The given future is attached to it, and sync callers wait for
        // that job instead.
        if (result != NULL_JOB ) {
            result.addThumbnailFuture(future);
            return result;
        }

        result = createJob(deployable,createCmd);
        result.addThumbnailFuture(future);
        schedule(result);
        return result;
    }

    /**
     * Called only with the service lock held. A finishing job's post action needs the same lock,
     * so its removal cannot slip in before the job has been added.
     */
    private void schedule(IImageJob2 job) {
        fJobs.add(job);
        fWorker.put(job);
    }

    private boolean thumbnailExists(IDeployableImage deployable) {
        return new File(deployable.getThumbnailDestinationFilename()).exists();
    }

    /**
     * Picks which factory method builds the job, so that schedule can share the lookup-or-create
     * logic for copy, generate and delete.
     */
    private interface ICreateCommand {
        IImageJob2 job(IDeployableImage deployable, PostAction postAction);
    }
}
