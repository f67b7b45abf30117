/*
 * Callback that receives an image proxy; ThumbnailFuture.execute passes its proxy to run.
 */
package ch.peldenia.core.services.image;

public interface IThumbnailRunnable {
	
	void run(IImageProxy imageProxy);
}
