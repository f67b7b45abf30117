/*
 * Checks ImageConversion.convertImage against a 40x20 image that is red on its left half and blue
 * on its right half, with an RGB image factory. Each test passes one Clipping and checks either
 * the size of the result or pixel colours chosen away from the colour border.
 */
package ch.peldenia.image.convert;

import static org.junit.Assert.assertEquals;

import ch.peldenia.image.size.Clipping;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageConversionTest {

	private static final IImageFactory RGB = new IImageFactory() {
		public BufferedImage createImage(int width, int height) {
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		}
	};

	/**
	 * Red on the left half, blue on the right half.
	 */
	private static BufferedImage redBlue(int width, int height) {
		BufferedImage result = RGB.createImage(width, height);
		Graphics2D g = result.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, width / 2, height);
		g.setColor(Color.BLUE);
		// Using width - width / 2 covers odd widths: at 41, red covers columns 0 to 19 and blue
		// covers 20 to 40.
		g.fillRect(width / 2, 0, width - width / 2, height);
		g.dispose();
		return result;
	}

	@Test
	public void theResultHasTheSizeOfTheClipping() {
		BufferedImage result = ImageConversion.convertImage(redBlue(40, 20), new Clipping(0, 0, 15, 10, 1.0, 0), RGB);

		assertEquals(15, result.getWidth());
		assertEquals(10, result.getHeight());
	}

	@Test
	public void theOffsetChoosesThePartShown() {
		// The offset of 20 starts at the first blue column, so the whole 20x20 result comes from
		// the blue half.
		BufferedImage result = ImageConversion.convertImage(redBlue(40, 20), new Clipping(20, 0, 20, 20, 1.0, 0), RGB);

		assertEquals(Color.BLUE.getRGB(), result.getRGB(5, 5));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(15, 15));
	}

	@Test
	public void theScaleShrinksTheImageIntoTheClipping() {
		// At scale 0.5 the 40x20 image becomes 20x10 and exactly fills the clipping, with red on x
		// 0 to 9 and blue on x 10 to 19.
		BufferedImage result = ImageConversion.convertImage(redBlue(40, 20), new Clipping(0, 0, 20, 10, 0.5, 0), RGB);

		assertEquals(Color.RED.getRGB(), result.getRGB(2, 5));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(17, 5));
	}

	@Test
	public void twoQuarterTurnsSwapLeftAndRight() {
		// After two quarter turns the 40x20 image keeps its size but is mirrored both ways, so
		// blue is on the left.
		BufferedImage result = ImageConversion.convertImage(redBlue(40, 20), new Clipping(0, 0, 40, 20, 1.0, 2), RGB);

		assertEquals(Color.BLUE.getRGB(), result.getRGB(5, 10));
		assertEquals(Color.RED.getRGB(), result.getRGB(35, 10));
	}
}
