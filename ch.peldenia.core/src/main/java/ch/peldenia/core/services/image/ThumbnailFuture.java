/*
 * Holds a callback until execute hands it an image proxy; execute then drops the callback, and
 * isExecuted reports that.
 */
package ch.peldenia.core.services.image;

public class ThumbnailFuture 
{
	private IThumbnailRunnable fRunnable;

	public ThumbnailFuture(IThumbnailRunnable thumbnailRunnable) 
	{
		fRunnable = thumbnailRunnable;
	}

	public void execute(IImageProxy imageRef) 
	{
		fRunnable.run(imageRef);
		fRunnable = null;
	}
	
	public boolean isExecuted() {
		
		if(fRunnable==null)
			return true;
		
		return false;
	}
}
