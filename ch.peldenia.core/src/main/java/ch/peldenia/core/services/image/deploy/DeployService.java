/*
 * Keeps, for each target image id, a deque of the image jobs handed to the worker in submission
 * order. It uses these deques to coordinate deletes, deploys and thumbnail requests for the same
 * image. Each job's post action pops it from the head of its deque when it finishes. While a job
 * is listed, a thumbnail request can reuse a pending DeployJob, and renderingInProgress reports
 * true. Deletion events for image usages from the notification service also queue a delete.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ImageUtil;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Inject;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implementation of IDeployService backed by a DeployWorker instance.
 */
public class DeployService extends AbstractService implements IDeployService
{
    private final IProjectService fProjectService;
    private final IDeployWorker fDeployWorker;
    private final INotificationService fNotificationService;
    /**
     * HashMap is not thread safe; every access goes through a synchronized method or block.
     */
    private final Map<Integer, Deque<IImageJob>> fJobMap = new HashMap<Integer, Deque<IImageJob>>();

    /**
     * Constructor.
     */
    @Inject
    public DeployService(IProjectService projectService, INotificationService notificationService)
    {
        fProjectService = projectService;
        fNotificationService = notificationService;
        fDeployWorker = new DeployWorker(projectService);
        addListener();
    }

    @Override
    public synchronized void deleteImage(int usageId)
    {
        Deque<IImageJob> jobs = getJobList(usageId);
        // Consecutive deletes for one id collapse: if the newest queued job is already a delete,
        // no second one is added.
        if (!jobs.isEmpty() && jobs.getLast() instanceof DeleteJob)
        {
            return;
        }

        DeleteJob job = new DeleteJob(imageDestDir(), imageUsageThumbnailDir(), usageId);
        jobs.addLast(job);
        // Set after the job enters the deque and before execute, so AbstractImageJob.run finds a
        // post action and the job is in place when it is removed.
        job.setPostAction(createPostAction(usageId, job));
        fDeployWorker.execute(job);
    }

    @Override
    public void deploy(ImageUsageHandle usage, boolean sync)
    {
        // The delete is queued first, so it sits ahead of the deploy in that id's deque.
        deleteImage(usage.getTargetImageId());
        deployImage(usage, false, sync);
    }

    @Override
    public void deploy(IProjectResource projectResource)
    {
        fDeployWorker.deploy(projectResource);
    }

    @Override
    public void deployIfNotExists(ImageUsageHandle usage, boolean sync)
    {
        // No delete is queued, and the job skips rendering when the final file already exists.
        deployImage(usage, true, sync);
    }

    @Override
    public void dispose()
    {
        fDeployWorker.dispose();
    }

    @Override
    public int getJobCount()
    {
        return fDeployWorker.getJobCount();
    }

    @Override
    public synchronized ThumbnailFuture getThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        // A pending DeployJob for an identical usage is reused: the future is attached to it
        // instead of rendering the image twice.
        for (IImageJob job : getJobList(usage.getTargetImageId()))
        {
            if (!(job instanceof DeployJob))
            {
                continue;
            }
            DeployJob deployJob = (DeployJob) job;
            if (deployJob.isIdentical(usage))
            {
                ThumbnailFuture result = new ThumbnailFuture(runnable);
                deployJob.add(result);
                return result;
            }
        }
        // An existing thumbnail file is read at once on the calling thread; only otherwise is a
        // new render queued.
        if (thumbnailExists(usage))
        {
            return readThumbnail(usage, runnable);
        }
        return createThumbnail(runnable, usage);
    }

    @Override
    public boolean isFinish()
    {
        return fDeployWorker.isFinish();
    }

    @Override
    public synchronized boolean renderingInProgress(ImageUsageHandle handle)
    {
        // Uses get rather than getJobList so a query adds no entry; any queued job, a delete
        // included, counts as in progress.
        Deque<IImageJob> jobList = fJobMap.get(handle.getTargetImageId());
        if (jobList == null)
        {
            return false;
        }
        return !jobList.isEmpty();
    }

    @Override
    public void simpleDeploy(ImageUsageHandle handle)
    {
        fDeployWorker.simpleDeploy(handle);
    }

    @Override
    public void simpleDeployIfNotExists(ImageUsageHandle handle, boolean sync)
    {
        fDeployWorker.simpleDeployIfNotExists(handle, sync);
    }

    String imageDestDir()
    {
        return fProjectService.getCurrentProject().getImageDestDir();
    }

    String imageUsageThumbnailDir()
    {
        return fProjectService.getCurrentProject().getImageUsageThumbnailDir();
    }

    private void addListener()
    {
        fNotificationService.add("ImageUsage", new IChangeListener()
        {
            @Override
            public void changed(ChangeEvent event)
            {
                // Only deletion events are acted on; the batch callback below does nothing.
                if (!event.getEventType().equals("Deleted"))
                {
                    return;
                }

                deleteImage(((IImageUsage) event.getInfo()).getId());
            }

            @Override
            public void changed(IEventMap events)
            {
            }
        });
    }

    private Runnable createPostAction(final int usageId, final IImageJob job)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                removeJobFromJobList(usageId, job);
            }
        };
    }

    private synchronized ThumbnailFuture createThumbnail(IThumbnailRunnable runnable, ImageUsageHandle usage)
    {
        ThumbnailFuture result = new ThumbnailFuture(runnable);
        Deque<IImageJob> jobList = getJobList(usage.getTargetImageId());
        // exitIfImageExists is false, so the image is rendered again even if the final file
        // exists.
        DeployJob job = new DeployJob(usage, imageDestDir(), imageUsageThumbnailDir(), false);
        jobList.addLast(job);
        // Added before execute, so the future waits inside the job instead of being posted
        // directly.
        job.add(result);
        job.setPostAction(createPostAction(usage.getTargetImageId(), job));
        fDeployWorker.execute(job);
        return result;
    }

    private void deployImage(ImageUsageHandle usage, boolean exitIfImageExists, boolean sync)
    {
        // The job is built outside the lock; only the deque update is synchronized.
        DeployJob job = new DeployJob(usage, imageDestDir(), imageUsageThumbnailDir(), exitIfImageExists);
        synchronized (this)
        {
            Deque<IImageJob> jobList = getJobList(usage.getTargetImageId());
            jobList.addLast(job);
            job.setPostAction(createPostAction(usage.getTargetImageId(), job));
        }
        // execute and join run outside the monitor, so a synchronous caller waiting here does not
        // block other service calls or other jobs' post actions.
        fDeployWorker.execute(job);
        if (sync)
        {
            job.join();
        }
    }

    /**
     * Creates and stores an empty deque on first use; callers must hold the monitor.
     */
    private Deque<IImageJob> getJobList(int usageId)
    {
        Deque<IImageJob> result = fJobMap.get(usageId);
        if (result == null)
        {
            result = new LinkedList<IImageJob>();
            fJobMap.put(usageId, result);
        }
        return result;
    }

    private String getThumbnailDir()
    {
        return fProjectService.getCurrentProject().getImageUsageThumbnailDir();
    }

    private ThumbnailFuture readThumbnail(ImageUsageHandle usage, IThumbnailRunnable runnable)
    {
        ThumbnailFuture result = new ThumbnailFuture(runnable);
        result.execute(ImageUtil.getThumbnailProxy(ImageUtil.getThumbLocation(getThumbnailDir(), usage)));
        return result;
    }

    private synchronized void removeJobFromJobList(int usageId, IImageJob job)
    {
        Deque<IImageJob> jobList = fJobMap.get(usageId);
        // Jobs for one id must finish in the order they were queued, since the finishing job has
        // to be the head. An emptied deque stays in the map.
        Assert.assertState(jobList.getFirst() == job, job.getClass().getSimpleName() + " was not in the queue: "
                + jobList);
        jobList.removeFirst();
    }

    private boolean thumbnailExists(ImageUsageHandle usage)
    {
        return new File(ImageUtil.getThumbLocation(getThumbnailDir(), usage)).exists();
    }
}
