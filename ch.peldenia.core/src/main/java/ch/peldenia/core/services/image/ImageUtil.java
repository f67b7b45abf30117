/*
 * Static helpers that read images with ImageIO, scale them into square PNG thumbnails, draw error
 * and placeholder images, and wrap thumbnail files in IImageProxy objects that load lazily.
 * Thumbnail creation runs from a source path or URL through getBufferedImage, then
 * createThumbnail(BufferedImage, File), scaleImage and ImageIO.write, and flushes the decoded
 * images afterward. Read failures in getBufferedImage and getSize are logged and rethrown as
 * RuntimeException. Thumbnail writing and proxy image creation instead log the failure and carry
 * on or fall back to an error image.
 */
package ch.peldenia.core.services.image;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.image.convert.IImageFactory;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ImageUtil {

	private static final String BROKEN_IMAGE_TEXT = "?";

	/**
	 * Draws a red bold "?" whose left edge sits one text width in and whose baseline sits at one
	 * line height. The rest of the image stays black, because a new TYPE_INT_RGB image starts with
	 * all pixels zero.
	 */
	public static BufferedImage createDefaultBufferedImage(int width, int height) {
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = (Graphics2D) result.getGraphics();
		gr.setColor(Color.red);
		gr.setFont(new Font("Dialog", Font.BOLD, 25));
		int x = gr.getFontMetrics().stringWidth(BROKEN_IMAGE_TEXT);
		int y = gr.getFontMetrics().getHeight();
		gr.drawString(BROKEN_IMAGE_TEXT, x, y);
		gr.dispose();
		return result;
	}

	/**
	 * Uses the thread's current display or creates a new one. The "?" is centered: in an 80x80
	 * image with a 20x30 text extent, it is drawn at (30,25). The temporary Image, GC and font are
	 * disposed, so only pixel data is returned.
	 */
	public static ImageData createErrorImage(int width, int height) {
		Display display = Display.getCurrent();
		if (display == null)
			display = new Display();

		Image image = new Image(display, width, height);
		GC gc = new GC(image);
		gc.setForeground(display.getSystemColor(SWT.COLOR_RED));

		FontData[] fd = gc.getFont().getFontData();
		// Every FontData entry is set to height 25 before the font is created, so the text is 25
		// points tall whatever the default font is.
		for (int i = 0; i < fd.length; i++)
			fd[i].height = 25;

		org.eclipse.swt.graphics.Font font = new org.eclipse.swt.graphics.Font(display, fd);
		gc.setFont(font);

		Point size = gc.textExtent(BROKEN_IMAGE_TEXT);
		gc.drawString(BROKEN_IMAGE_TEXT, (width - size.x) / 2, (height - size.y) / 2);
		gc.dispose();
		font.dispose();

		ImageData result = image.getImageData();
		image.dispose();
		return result;
	}

	/**
	 * Create an error indication thumbnail.
	 */
	public static Image createErrorThumbnail() {
		return new Image(Display.getDefault(), createErrorImage(IImageService.THUMB_SIZE, IImageService.THUMB_SIZE));
	}

	/**
	 * Returns plain data and allocates no Image, unlike createErrorThumbnail, whose result the
	 * caller must dispose.
	 */
	public static ImageData createErrorThumbnailData() {
		return createErrorImage(IImageService.THUMB_SIZE, IImageService.THUMB_SIZE);
	}
	
	/**
	 * Create an empty thumbnail with a centered message in the middle
	 */
	public static Image createNullThumbnail() {
		// The returned Image is owned by the caller. The text is wrapped to fit within a 5-pixel
		// margin.
		Display display = Display.getCurrent();
		Image image = new Image(display, IImageService.THUMB_SIZE, IImageService.THUMB_SIZE);
		GC gc = new GC(image);
		drawCenterText(gc, new Rectangle(0,0,IImageService.THUMB_SIZE, IImageService.THUMB_SIZE), 5, true, Messages.d27);
		gc.dispose();
		return image;
	}

	public static void createThumbnail(BufferedImage buffImage, File destination) {
		// A null image is skipped silently; ImageIO.read returns null when no reader recognises
		// the source.
		if (buffImage == null)
			return;

		// Parent directories are created first. Scaling and write errors are logged, not thrown.
		FileIO.makeDirsFromFileName(destination.getAbsolutePath());
		BufferedImage thumb;
		try
		{
			thumb = scaleImage(buffImage, IImageService.THUMB_SIZE);
			try {
				ImageIO.write(thumb, "png", destination);
			} finally {
				thumb.flush();
			}
		}
		catch (Exception e)
		{
			Assert.log(e);
		}
	}

	public static void createThumbnail(String source, File destination) {
		// Read errors are thrown from here, outside the try, so they reach the caller. The finally
		// block releases the decoded source in all other cases.
		BufferedImage srcImage = getBufferedImage(source);
		try
		{
			createThumbnail(srcImage, destination);
		}
		finally
		{
			if (srcImage != null)
				srcImage.flush();
		}
	}

	public static void createThumbnail(URL url, File destination) {
		BufferedImage srcImage = getBufferedImage(url);
		try
		{
			createThumbnail(srcImage, destination);
		}
		finally
		{
			if (srcImage != null)
				srcImage.flush();
		}		
	}
	
	public static void drawCenterText(GC gc, Rectangle r, int margin, boolean centered, String textTopDraw){
		// Words are split on single spaces. Their widths are added up together with one space
		// width per joined word, against the usable width r.width - 2*margin.
		String[] strings = textTopDraw.split(" ");
		Point spaceSize = gc.textExtent(" ");
		int maxStrLength = r.width-2*margin;
		int leading = spaceSize.y;
		int halfSpaceLength = spaceSize.x;
		
		int tempStrLength;
		//how many rows are needed for 'stringTowrap' ?
		List<String> rows = new ArrayList<String>();
		tempStrLength = gc.textExtent(strings[0]).x;
		StringBuilder currentLine = new StringBuilder(strings[0]).append(" ");
		for(int j = 1; j < strings.length ; j++){
			tempStrLength += gc.textExtent(strings[j]).x;
			tempStrLength += halfSpaceLength;
			// When the running width reaches the limit, the current line is closed and this word
			// starts the next one. A single word wider than the limit still gets a row of its own.
			// Each row keeps a trailing space.
			if(tempStrLength >= maxStrLength){
				rows.add(currentLine.toString());
				tempStrLength = gc.textExtent(strings[j]).x;
				currentLine = new StringBuilder();
			}
			currentLine.append(strings[j]).append(" ");
		}
		rows.add(currentLine.toString());
		//draw the final string
		int yStart = (r.height-margin-rows.size()*leading)/2;
		int xPos;
		for(int line = 0 ; line < rows.size() ; line++){
			if(centered)
				xPos = (r.width - gc.textExtent(rows.get(line)).x) / 2;
			else
				xPos = margin;
			gc.drawText(rows.get(line), xPos, yStart+line*leading);
		}
	}

	/**
	 * For unrecognised formats, ImageIO.read returns null, and that null is passed on. Any
	 * throwable is logged with the source and rethrown unchecked.
	 */
	public static BufferedImage getBufferedImage(String source) {
		try {
			return ImageIO.read(new File(source));
		} catch (Throwable e) {
			Assert.log(e, "URL: " + source);
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public static BufferedImage getBufferedImage(URL source) {
		try {
			return ImageIO.read(source);
		} catch (Throwable e) {
			Assert.log(e, "URL: " + source);
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public static IImageFactory getImageFactory() {
		return new IImageFactory() {
			public BufferedImage createImage(int width, int height) {
				return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			}
		};
	}

	public static Point getSize(String source) {
		try {
			// If the format is unrecognised, image is null; the resulting NullPointerException is
			// caught below and rethrown as RuntimeException.
			BufferedImage image = ImageIO.read(new File(source));
			try {
				return new Point(image.getWidth(), image.getHeight());
			} finally {
				image.flush();
			}
		} catch (Exception e) {
			Assert.log("failed to read image: " + source);
			throw new RuntimeException(e);
		}
	}

	public static Point getSize(URL source) {
		try {
			BufferedImage image = ImageIO.read(source);
			try {
				return new Point(image.getWidth(), image.getHeight());
			} finally {
				image.flush();
			}
		} catch (Exception e) {
			Assert.log("failed to read image: " + source);
			throw new RuntimeException(e);
		}
	}

	public static String getThumbLocation(String imageUsageDir, String fileSystemImageName) {
		// For example, ("/u", "a1") gives "/u/a1.png" on a '/' system.
		return new StringBuilder().append(imageUsageDir).append(File.separatorChar)
				.append(fileSystemImageName).append('.')
				.append("png").toString();
	}
	
	public static IImageProxy getThumbnailProxy(IDeployableImage deployImage) {
		// Flash output has no raster thumbnail, so a fixed flash icon is shown instead.
		if (deployImage.getGenerateExtension() == IResourceService.GenerateExtension.swf)
			return createProxyForFlashThumbnail();
		
		String thumbDir = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getImageThumbnailDir();
		// Other images map to a path under the current project's image thumbnail directory. The
		// path is built from the relative destination filename followed by "png".
		String path = new StringBuilder().append(thumbDir).append("/")
			.append(deployImage.getRelativeDestinationFilename()).append("png")
			.toString();
	
		return getThumbnailProxy(path);
	}
	
	public static IImageProxy getThumbnailProxy(final String location) {
		// Nothing is read until createImage is called. Each call decodes the file again, and a
		// failure gives an error thumbnail instead of an exception.
		return new IImageProxy() 
		{
			public Image createImage() {
				try {
					return new Image(Display.getCurrent(), location);
				} catch (Exception e) {
					Assert.log(e);
					return ImageUtil.createErrorThumbnail();
				}
			}
		};
	}

	private static IImageProxy createProxyForFlashThumbnail() {
		return new IImageProxy() 
		{
			public Image createImage() {
				// Builds a new Image from the plugin icon's data, so the returned image is
				// separate from the one getImage returns.
				return new Image(Display.getCurrent(), ApplicationPlugin.getImage("icons/resource/flash.png").getImageData());
			}
		};
	}
	
	private static BufferedImage scaleImage(BufferedImage source, int thumbsize) {
		// Scale is min(1, thumbsize / longer side). For example, a 400x200 source with thumbsize
		// 100 gets 0.25 and becomes 100x50, placed at y offset 25. A 50x30 source keeps scale 1
		// and is placed at (25,35).
		int scaleMax = Math.max(source.getWidth(), source.getHeight());
		double scale = ((double) thumbsize) / scaleMax;
		scale = Math.min(1.0, scale); // do not enlarge image
		
		/*
		 * thumbsize must be match to the size and the width. The image can't
		 * higher or wider than the size
		 */
		int type = BufferedImage.TYPE_INT_ARGB;
		// The result is always a thumbsize square. ARGB keeps the uncovered border transparent in
		// the written PNG.
		BufferedImage thumb = new BufferedImage(thumbsize, thumbsize, type);
		AffineTransform transform = new AffineTransform();
		transform.translate((thumbsize - source.getWidth() * scale) / 2, (thumbsize - source.getHeight() * scale) / 2);
		transform.scale(scale, scale);

		Graphics2D g2 = (Graphics2D) thumb.getGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.drawImage(source, transform, null);
		g2.dispose();
		return thumb;
	}
}
