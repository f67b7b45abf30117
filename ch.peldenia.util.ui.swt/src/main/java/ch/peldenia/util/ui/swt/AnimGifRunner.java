package ch.peldenia.util.ui.swt;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Use this class to run an animation gif. Use the method {@link #create(URL, Canvas, Rectangle, boolean)} and {@link #createDefault(Canvas, Rectangle)} ( then a default animation 
 * gif will be used) to create an instance of of this class. At the end always use {@link #dispose()}. 
 */
public class AnimGifRunner {

	private final ImageData[] fImageDataArray;
	private Thread fAnimateThread;
	private Image fImage;
	private final GC fGc;
	private final ImageLoader fLoader;
	/**
	 * The field is volatile so that the animation thread sees the flag set by dispose() on another
	 * thread.
	 */
	private volatile boolean fDisposed = false;
	private final Rectangle fClipping;

	private final boolean fUsedInToolbar;
	private Color fBgColor;

	/**
	 * Creates a new instance with an animation gif, that is given as parameter
	 * 
	 * @param inputURL the URL to the animgif
	 * @param canvas the canvas to paint on
	 * @param clipping the clipping area to paint within
	 * @param usedInToolbar <code>true</code> of the canvas is a canvas in a toolbar, otherwise
	 * <code>false</code>
	 * @return an instance of the AnimGifRunner default method
	 */
	public static AnimGifRunner create(final URL inputURL, final Canvas canvas, final Rectangle clipping,
			final boolean usedInToolbar) {
		InputStream stream = null;
		try {
			stream = inputURL.openStream();
		} catch (final IOException e) {
			// The IOException is rethrown unchecked, so unlike createDefault this method never
			// returns null.
			throw new RuntimeException(e);
		}
		final AnimGifRunner result;
		try {
			result = new AnimGifRunner(stream, canvas, clipping, usedInToolbar);
		} finally {
			StreamUtil.close(stream);
		}
		return result;
	}

	/**
	 * Creates a new instance with a default gif.
	 * 
	 * @param canvas the canvas to paint on
	 * @param clipping the clipping area to paint within
	 * @return An instance of this class with a default Image as animation gif
	 */
	public static AnimGifRunner createDefault(final Canvas canvas, final Rectangle clipping) {
		try {
			final InputStream input = Platform.getBundle("ch.peldenia.util.ui.swt")
					.getResource("/icons/load_image_anim.gif").openStream();
			try {
				return new AnimGifRunner(input, canvas, clipping, false);
			} finally {
				StreamUtil.close(input);
			}
		} catch (final IOException e) {
			Assert.log(e);
		}
		// Callers must handle null when the bundled gif cannot be opened.
		return null;
	}

	public AnimGifRunner(final InputStream input, final Canvas canvas, final Rectangle clipping,
			final boolean usedInToolbar) {
		fBgColor = new Color(canvas.getDisplay(), 255, 255, 255);
		if (usedInToolbar) {
			// For toolbar use, the white background is replaced by a copy of the canvas
			// background.
			fBgColor.dispose();
			fBgColor = new Color(canvas.getDisplay(), canvas.getBackground().getRed(), canvas.getBackground().getGreen(), canvas.getBackground().getBlue());
		}
		fClipping = clipping;
		this.fUsedInToolbar = usedInToolbar;
		fGc = new GC(canvas);
		fLoader = new ImageLoader();
		fImageDataArray = fLoader.load(input);
		// An image with a single frame starts no thread, so nothing is drawn.
		if (fImageDataArray.length > 1) {
			fAnimateThread = new Thread(createRunnable(), "Animation");
			// The thread is a daemon so that a running animation does not keep the JVM alive.
			fAnimateThread.setDaemon(true);
			fAnimateThread.start();
		}
	}

	/**
	 * This method is to kill the runner.
	 */
	public void dispose() {
		fDisposed = true;
		if (fAnimateThread != null) {
			try {
				// This waits for the thread to see fDisposed and exit before fGc and fImage, which
				// it draws with, are disposed. The wait can last up to one frame delay.
				fAnimateThread.join();
			} catch (final InterruptedException e) {
				//ignore
			}
		}
		fGc.dispose();
		if (fImage != null) {
			fImage.dispose();
		}
		fBgColor.dispose();
	}

	private Runnable createRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				// create an off-screen image to draw on, and fill it with the
				// background color.
				final Image offScreenImage = new Image(fGc.getDevice(), fLoader.logicalScreenWidth,
						fLoader.logicalScreenHeight);
				final GC offScreenImageGC = new GC(offScreenImage);
				offScreenImageGC.setBackground(fBgColor);
				// The off-screen image covers the whole logical screen. Each frame is composited
				// at its own x/y offset before the whole image is copied to the canvas.
				offScreenImageGC.fillRectangle(0, 0, fLoader.logicalScreenWidth, fLoader.logicalScreenHeight);
				try {
					// Create the first image and draw it on surface
					int imageDataIndex = 0;
					ImageData imageData = fImageDataArray[imageDataIndex];
					fImage = new Image(fGc.getDevice(), imageData);
					offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x,
							imageData.y, imageData.width, imageData.height);
					// Now loop through images

					int repeatCount = fLoader.repeatCount;
					// A repeatCount of 0 loops forever. Otherwise, for example, 2 plays the cycle
					// twice, counting down each time the last frame has been shown.
					while ((fLoader.repeatCount == 0) || (repeatCount > 0)) {
						if (fDisposed) {
							return;
						}

						// The disposal method of the frame just shown is applied before the next
						// frame is drawn.
						switch (imageData.disposalMethod) {
						case SWT.DM_FILL_BACKGROUND:
							/* Fill with the background color before drawing. */
							Color bgColor = null;
							// The fill color comes from the current frame's palette at the
							// loader's background pixel and is disposed right after use.
							bgColor = new Color(fGc.getDevice(), imageData.palette.getRGB(fLoader.backgroundPixel));
							offScreenImageGC.setBackground(bgColor);
							offScreenImageGC.fillRectangle(imageData.x, imageData.y, imageData.width, imageData.height);
							if (bgColor != null) {
								bgColor.dispose();
							}
							break;
						case SWT.DM_FILL_PREVIOUS:
							/* Restore the previous image before drawing. */
							offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x,
									imageData.y, imageData.width, imageData.height);
							break;
						}

						// The modulo wraps back to the first frame after the last one.
						imageDataIndex = (imageDataIndex + 1) % fImageDataArray.length;
						imageData = fImageDataArray[imageDataIndex];
						// The previous frame's image is disposed before it is replaced, so only
						// one native frame image exists at a time.
						fImage.dispose();
						fImage = new Image(fGc.getDevice(), imageData);
						offScreenImageGC.drawImage(fImage, 0, 0, imageData.width, imageData.height, imageData.x,
								imageData.y, imageData.width, imageData.height);
						// Draw offscreen image to screen
						final Rectangle bounds = offScreenImage.getBounds();

						if (fUsedInToolbar) {
							fGc.drawImage(offScreenImage, 0, 3);
						}
						else {
							int width = bounds.width;
							int height = bounds.height;
							// The image is centred in the clipping area. Example: x=10, width=100
							// and an image width of 40 give 10 + 30 = 40. In a toolbar it is drawn
							// at the fixed position (0, 3) instead.
							fGc.drawImage(offScreenImage, fClipping.x + (fClipping.width - width) / 2, fClipping.y
									+ (fClipping.height - height) / 2);
						}
						try {
							// delayTime is in hundredths of a second. The two adjustments keep the
							// minimum at 30 ms: 0 gives 30, 10 gives 40, 20 gives 30, and values
							// of 30 and above stay unchanged.
							int ms = imageData.delayTime * 10;
							if (ms < 20) {
								ms += 30;
							}
							if (ms < 30) {
								ms += 10;
							}
							Thread.sleep(ms);
						} catch (final InterruptedException e) {
							// ignore
						}
						// If we have just drawn the last image, decrement the repeat count
						// and start again.
						if (imageDataIndex == fImageDataArray.length - 1) {
							repeatCount--;
						}
					}
				} catch (final SWTException ex) {
					// An SWT error ends the animation after it is logged. The finally block still
					// frees the off-screen image and its GC.
					Assert.log(ex);
				} finally {
					if (offScreenImage != null) {
						offScreenImage.dispose();
					}
					if (offScreenImageGC != null) {
						offScreenImageGC.dispose();
					}
				}
			}
		};
	}
}
