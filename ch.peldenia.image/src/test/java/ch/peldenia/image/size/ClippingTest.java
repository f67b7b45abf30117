/*
 * Checks Clipping: when it alters an image, the name string it gives, centerScale with and without
 * fill and after a quarter turn, and how a CompositeClipping combines its own values with those of
 * its base. Expected numbers are traced beside the asserts.
 */
package ch.peldenia.image.size;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class ClippingTest {

	@Test
	public void anUncutUnscaledClippingOfTheSourceSizeLeavesTheImage() {
		Clipping clipping = new Clipping(0, 0, 800, 600, 1.0, 0);

		// An unaltered image gets an empty name.
		assertFalse(clipping.willAlterImage(new Point(800, 600)));
		assertEquals("", clipping.asNameStringConsidering(new Point(800, 600)));
	}

	@Test
	public void offsetScaleRotationOrSizeAlterTheImage() {
		Point source = new Point(800, 600);

		assertTrue(new Clipping(1, 0, 800, 600, 1.0, 0).willAlterImage(source));
		assertTrue(new Clipping(0, 0, 800, 600, 0.5, 0).willAlterImage(source));
		assertTrue(new Clipping(0, 0, 800, 600, 1.0, 1).willAlterImage(source));
		assertTrue(new Clipping(0, 0, 400, 600, 1.0, 0).willAlterImage(source));
		// Four quarter turns make a full turn, which counts as leaving the image unchanged.
		assertFalse(new Clipping(0, 0, 800, 600, 1.0, 4).willAlterImage(source));
	}

	@Test
	public void differentClippingsGiveDifferentNames() {
		Point source = new Point(800, 600);
		String a = new Clipping(10, 5, 120, 80, 0.5, 0).asNameStringConsidering(source);
		String b = new Clipping(10, 5, 120, 80, 0.25, 0).asNameStringConsidering(source);

		assertEquals("_120x80_10_5_500_0", a);
		// a and b differ only in their scale, so the name must depend on the scale.
		assertFalse(a.equals(b));
	}

	@Test
	public void centerScaleWithoutFillShowsTheWholeImage() {
		// 800x600 into 100x100: the width decides, 800 * 0.125 = 100 wide and 75 high, centred
		// vertically; -12.5 rounds to -12.
		Clipping result = new Clipping(0, 0, 100, 100, 1.0, 0).centerScale(new Rectangle(0, 0, 800, 600), false);

		assertEquals(0.125, result.getScale(), 1e-9);
		assertEquals(0, result.getX());
		assertEquals(-12, result.getY());
		assertEquals(100, result.getWidth());
		assertEquals(100, result.getHeight());
	}

	@Test
	public void centerScaleWithFillCoversTheClipping() {
		// 800x600 into 100x100: the height decides, 600 * 1/6 = 100 high and 133 wide, centred
		// horizontally.
		Clipping result = new Clipping(0, 0, 100, 100, 1.0, 0).centerScale(new Rectangle(0, 0, 800, 600), true);

		assertEquals(100.0 / 600, result.getScale(), 1e-9);
		// 800 / 6 gives about 133.33 wide, and (133.33 - 100) / 2 = 16.67 rounds to 17.
		assertEquals(17, result.getX());
		assertEquals(0, result.getY());
	}

	@Test
	public void centerScaleSwapsTheSidesOfAQuarterTurnedImage() {
		// Turned once, the 800x600 image is 600 wide and 800 high.
		Clipping result = new Clipping(0, 0, 60, 80, 1.0, 1).centerScale(new Rectangle(0, 0, 800, 600), true);

		// Both sides fit exactly, 60 / 600 = 0.1 and 80 / 800 = 0.1, so no offset is needed.
		assertEquals(0.1, result.getScale(), 1e-9);
		assertEquals(0, result.getX());
		assertEquals(0, result.getY());
		assertEquals(1, result.getRotate());
	}

	@Test
	public void aCompositeClippingCutsFromTheResultOfItsBase() {
		Clipping base = new Clipping(100, 50, 400, 300, 0.5, 0);
		CompositeClipping composite = new CompositeClipping(base, 10, 20, 100, 75, 0.25, 0);

		// The scale is 0.5 * 0.25. The offsets fit the base offset times 0.25 plus the own offset:
		// 100 * 0.25 + 10 = 35, and 50 * 0.25 + 20 = 32.5, rounded to 33.
		assertEquals(0.125, composite.getScale(), 1e-9);
		assertEquals(35, composite.getX());
		assertEquals(33, composite.getY());
		assertEquals(100, composite.getWidth());
		assertEquals(75, composite.getHeight());
	}

	@Test
	public void centerScaleOfACompositeClippingStaysComposite() {
		Clipping base = new Clipping(100, 50, 400, 300, 0.5, 0);
		Clipping thumbnail = new CompositeClipping(base, 0, 0, 100, 75, 1, 0).centerScale(new Rectangle(0, 0, 400, 300),
				true);

		assertTrue(thumbnail instanceof CompositeClipping);
		// The base output of 400x300 fills 100x75 at a quarter, so overall an eighth.
		assertEquals(0.125, thumbnail.getScale(), 1e-9);
		// These follow the same rule with an own offset of 0: 100 * 0.25 = 25, and 50 * 0.25 =
		// 12.5, rounded to 13.
		assertEquals(25, thumbnail.getX());
		assertEquals(13, thumbnail.getY());
	}
}
