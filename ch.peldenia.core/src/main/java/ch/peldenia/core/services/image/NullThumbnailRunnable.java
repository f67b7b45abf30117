/*
 * An IThumbnailRunnable whose run ignores the proxy and does nothing.
 */
package ch.peldenia.core.services.image;

public class NullThumbnailRunnable implements IThumbnailRunnable {

	public void run(IImageProxy proxy) {
	}

}
