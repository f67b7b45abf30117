/*
 * Base for image jobs whose post action must follow their work: run asserts a post action is set,
 * calls doRun, then runs the post action even when doRun throws.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.util.assertion.Assert;

public abstract class AbstractImageJob implements IImageJob
{
    private Runnable fPostAction;

    public AbstractImageJob()
    {
        this(null);
    }

    public AbstractImageJob(Runnable postAction)
    {
        fPostAction = postAction;
    }

    public abstract void doRun();

    @Override
    public final void run()
    {
        Assert.notNull(fPostAction, "No Postaction set: " + getClass().getSimpleName());

        try
        {
            doRun();
        }
        finally
        {
            // In DeployService this post action pops the job from its id's deque, so skipping it
            // would block every later job for that image.
            fPostAction.run();
        }
    }

    public void setPostAction(Runnable postAction)
    {
        fPostAction = postAction;
    }

}
