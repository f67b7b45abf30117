/*
 * Draws a scaled, rotated and clipped copy of a source image into a caller-supplied target image.
 * convert picks scaleDown for real reductions and scaleUp otherwise, and both build an
 * AffineTransform that translates by the negative clip, shifts by the offset from
 * getImageSizeConsideringRotation, and rotates by a quarter-turn count. scaleDown first shrinks
 * the pixels with repeated halving through scaleImage, using buffers created by the IPatchContext.
 * Every drawing path uses the quality hints set in createGc.
 */
package ch.peldenia.core.services.image;

import ch.peldenia.core.model.patch.IPatchContext;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

public class ImageConverter {

	/**
	 * Quarter-turn angles in degrees.
	 */
	public static enum Theta {

		t0(0), t90(90),
		t180(180), t270(270);

		private int fAngle;

		private Theta(int angle) {
			fAngle = angle;
		}

		public int angle() {
			return fAngle;
		}

	}

	/**
	 * Maps a quarter-turn count to a Theta: 5 gives 5 % 4 = 1, so t90. A negative count like -1
	 * leaves remainder -1, hits no case and yields t0.
	 */
	public static Theta getAngle(int rotate) {
		Theta theta = Theta.t0;
		switch (rotate % 4) {
			case 1: {
				theta = Theta.t90;
				break;
			}
			case 2: {
				theta = Theta.t180;
				break;
			}
			case 3: {
				theta = Theta.t270;
				break;
			}
		}
		return theta;
	}

	private final BufferedImage fSourceImage;

	public ImageConverter(BufferedImage source) {
		fSourceImage = source;
	}

	/**
	 * Scale 0.05 on a 1000x800 source gives a 50x40 target, both under 90, so scaleUp does it in
	 * one transformed draw. Scale 0.5 gives 500x400 and goes to scaleDown.
	 */
	public BufferedImage convert(IPatchContext context, double scale, int clipx, int clipy, int rotate,
			BufferedImage result) {
		int targetWidth = (int) (fSourceImage.getWidth() * scale);
		int targetHeight = (int) (fSourceImage.getHeight() * scale);
		boolean fastScale = targetWidth < 90 && targetHeight < 90;
		if (scale < 1.0 && (!fastScale)) {
			return scaleDown(context, scale, clipx, clipy, rotate, result);
		}
		return scaleUp(scale, clipx, clipy, rotate, result);
	}

	/**
	 * The image is prescaled, so the rotation offset is multiplied by scale by hand and the
	 * transform itself holds no scale.
	 */
	public BufferedImage scaleDown(IPatchContext patchContext, double scale, int clipx, int clipy, int rotate,
			BufferedImage result) {
		int x = fSourceImage.getWidth();
		int y = fSourceImage.getHeight();
		Point size = getImageSizeConsideringRotation(x, y, rotate);
		int translatex = size.x;
		int translatey = size.y;
		AffineTransform transform = new AffineTransform();
		transform.translate(-clipx, -clipy);
		transform.translate(translatex * scale, translatey * scale);
		// rotate / 2.0 * PI turns the count into radians: 1 gives PI/2, or 90 degrees.
		transform.rotate(rotate / 2.0 * Math.PI);
		BufferedImage image = scaleImage(patchContext, scale);
		Graphics2D g2 = createGc(result);
		g2.transform(transform);
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return result;
	}

	/**
	 * Same transform as scaleDown, but the pixels are shrunk in one step by AWT's
	 * getScaledInstance with SCALE_SMOOTH.
	 */
	public BufferedImage scaleDown2(IPatchContext patchContext, double scale, int clipx, int clipy, int rotate,
			BufferedImage result) {
		int x = fSourceImage.getWidth();
		int y = fSourceImage.getHeight();
		Point size = getImageSizeConsideringRotation(x, y, rotate);
		int translatex = size.x;
		int translatey = size.y;
		AffineTransform transform = new AffineTransform();
		transform.translate(-clipx, -clipy);
		transform.translate(translatex * scale, translatey * scale);
		transform.rotate(rotate / 2.0 * Math.PI);
		Image image = fSourceImage.getScaledInstance((int) (x * scale), (int) (y * scale),
				Image.SCALE_SMOOTH);
		Graphics2D g2 = createGc(result);
		g2.transform(transform);
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
		return result;
	}

	/**
	 * The scale sits inside the transform after the clip translation, so clipx and clipy are in
	 * output pixels while the rotation offset stays in source pixels.
	 */
	public BufferedImage scaleUp(double scale, int clipx, int clipy, int rotate, BufferedImage result) {
		int x = fSourceImage.getWidth();
		int y = fSourceImage.getHeight();
		Point size = getImageSizeConsideringRotation(x, y, rotate);
		int translatex = size.x;
		int translatey = size.y;
		AffineTransform transform = new AffineTransform();
		transform.translate(-clipx, -clipy);
		transform.scale(scale, scale);
		transform.translate(translatex, translatey);
		transform.rotate(rotate / 2.0 * Math.PI);
		Graphics2D g2 = createGc(result);
		g2.transform(transform);
		g2.drawImage(fSourceImage, 0, 0, null);
		g2.dispose();
		return result;
	}

	/**
	 * The returned context belongs to the caller, who disposes it after drawing.
	 */
	private Graphics2D createGc(BufferedImage result) {
		Graphics2D g2 = result.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		return g2;
	}

	/**
	 * Stretches the whole original into a new context-created image of exactly the given size.
	 */
	private BufferedImage createResizedCopy(IPatchContext context, BufferedImage originalImage, int scaledWidth,
			int scaledHeight) {
		BufferedImage scaledBI = context.createImage(scaledWidth, scaledHeight);
		Graphics2D g = createGc(scaledBI);
		g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
		g.dispose();
		return scaledBI;
	}

	/**
	 * Returns the shift that moves the image back into positive coordinates after rotating it
	 * about the origin. A 200x100 image turned 90 degrees covers x from -100 to 0, so the shift is
	 * (100, 0). At 180 degrees it is (200, 100), and at 270 degrees it is (0, 200).
	 */
	private Point getImageSizeConsideringRotation(int x, int y, int rotate) {
		Theta theta = ImageConverter.getAngle(rotate);
		Point result = new Point(y, 0);
		if (theta == Theta.t0) {
			result.x = 0;
			result.y = 0;
		} else if (theta == Theta.t90) {
			result.x = y;
			result.y = 0;
		} else if (theta == Theta.t180) {
			result.x = x;
			result.y = y;
		} else if (theta == Theta.t270) {
			result.x = 0;
			result.y = x;
		}
		return result;
	}

	/**
	 * Scales the source image down by halving its size step by step and
	 * resizing the last step to the target size.
	 */
	private BufferedImage scaleImage(IPatchContext context, double scale) {
		int width = fSourceImage.getWidth();
		int height = fSourceImage.getHeight();
		int destWidth = (int) (width * scale);
		int destHeight = (int) (height * scale);

		// If the target is over half the source width, one resize is enough: width 1000 at scale
		// 0.6 gives 600, and 1000 < 1200.
		if (width < destWidth * 2) {
			return createResizedCopy(context, fSourceImage, destWidth, destHeight);
		}
		// Each intermediate height is computed from its width with this ratio, so the aspect ratio
		// is kept.
		float ratio = ((float) width) / ((float) height);
		BufferedImage result = fSourceImage;
		do {
			width = width / 2;
			BufferedImage temp = context.createImage(width, (int) (width / ratio));
			Graphics2D g2 = createGc(temp);
			g2.drawImage(result, 0, 0, temp.getWidth(), temp.getHeight(), null);
			g2.dispose();
			result = temp;
		} while (width > 2 * destWidth);
		return createResizedCopy(context, result, destWidth, destHeight);
	}

}
