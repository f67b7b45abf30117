package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * Copys, generates and deletes images.
 *
 * The thumbnails related to this images
 * are automatically managed.
 *
 *
 */
public interface IDeployService2 extends IDisposable {

    /**
     * Copies the image to the image dest folder.
     * The callable runs asynchronously.
     *
     * @param deployable
     */
    public void asyncCopy(IDeployableImage deployable);

    /**
     * Copies the image to the image dest folder.
     * The runnable runs asynchronously.
     *
     * @param deployable
     * @param future - is informed on completion.
     */
    public void asyncCopy(IDeployableImage deployable, ThumbnailFuture future);

    /**
     * Generates the image into the image dest folder.
     * The runnable runs asynchronously.
     *
     * @param deployable
     */
    public void asyncGenerate(IDeployableImage deployable);

    /**
     * Generates the image into the image dest folder.
     * The runnable runs asynchronously.
     *
     * @param deployable
     * @param future - is informed on completion.
     */
    public void asyncGenerate(IDeployableImage deployable, ThumbnailFuture future);

    /**
     * Deletes the deployable image from the image dest folder.
     *
     * @param deployable
     */
    public void delete(IDeployableImage deployable);

    /**
     * The number of jobs queued for processing.
     */
    public int getJobCount();

    /**
     * Returns a future for the thumbnail image.
     *
     * @return the future object. never null.
     */
    public ThumbnailFuture getThumbnailFor(IDeployableImage deployable, IThumbnailRunnable runnable);

    /**
     * Is there any image job pending ?.
     */
    public boolean isBusy();

    /**
     * @param deployable
     * @return is a deployment in progress for the deploabel image ?
     */
    public boolean isDeployInProgressFor(IDeployableImage deployable);

    /**
     * Copies the image to the image dest folder.
     * The runnable runs synchronously.
     *
     * @param deployable
     */
    public void syncCopy(IDeployableImage deployable);

    /**
     * Copies the image to the image dest folder.
     * The runnable runs synchronously.
     *
     * @param deployable
     * @param future - is informed on completion.
     */
    public void syncCopy(IDeployableImage deployable, ThumbnailFuture future);

    /**
     * Generates an image into the image dest folder.
     * The runnable runs synchronously.
     *
     * @param deployable
     */
    public void syncGenerate(IDeployableImage deployable);

    /**
     * Generates an image into the image dest folder.
     * The runnable runs synchronously.
     *
     * @param deployable
     * @param future - is informed on completion.
     */
    public void syncGenerate(IDeployableImage deployable, ThumbnailFuture future);

}
