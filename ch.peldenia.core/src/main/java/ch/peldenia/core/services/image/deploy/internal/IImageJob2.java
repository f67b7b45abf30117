/*
 * A runnable image job that can be joined, identified by an id and given thumbnail futures.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.services.image.ThumbnailFuture;

public interface IImageJob2 extends Runnable
{
    public void addThumbnailFuture(ThumbnailFuture future);
    public String getJobId();
    public void join();
}
