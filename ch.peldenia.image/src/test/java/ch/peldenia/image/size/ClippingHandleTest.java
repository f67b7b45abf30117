/*
 * Checks the editable handle from ClippingHandleFactory, made from a size hint or from a Clipping.
 * The tests cover the starting state, truncation of the offset, clamping into a hint, listener
 * events and the scaling operations. The hint helper uses one max and one min for both sides and
 * clamps with them.
 */
package ch.peldenia.image.size;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.api.image.size.ISizeHint;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.junit.Test;

public class ClippingHandleTest {

	/**
	 * The force methods clamp into min to max: with min 10 and max 500, 900 becomes 500 and 5
	 * becomes 10.
	 */
	private static ISizeHint hint(final int width, final int height, final int max, final int min) {
		return new ISizeHint() {
			public int getWidth() {
				return width;
			}

			public int getHeight() {
				return height;
			}

			public int getMaxWidth() {
				return max;
			}

			public int getMinWidth() {
				return min;
			}

			public int getMaxHeight() {
				return max;
			}

			public int getMinHeight() {
				return min;
			}

			public int forceWidth(int value) {
				return Math.max(min, Math.min(max, value));
			}

			public int forceHeight(int value) {
				return Math.max(min, Math.min(max, value));
			}
		};
	}

	@Test
	public void aHandleFromASizeHintStartsUncutAtThePreferredSize() {
		IClippingHandle handle = ClippingHandleFactory.create(hint(320, 240, 5000, 1));

		assertEquals(new Point(320, 240), handle.getSize());
		assertEquals(1.0, handle.getScale(), 0);
		assertFalse(handle.isDirty());
	}

	@Test
	public void asClippingTruncatesTheOffset() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(0, 0, 100, 80, 0.5, 0));
		handle.setX(12.7);
		handle.setY(3.2);

		Clipping clipping = handle.asClipping();

		// 12.7 and 3.2 are cut to 12 and 3.
		assertEquals(12, clipping.getX());
		assertEquals(3, clipping.getY());
		assertTrue(handle.isDirty());
	}

	@Test
	public void forceConstraintsClampsIntoTheHint() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(0, 0, 900, 5, 1.0, 0));

		handle.forceConstraints(hint(100, 100, 500, 10));

		// The width of 900 is above the max of 500, and the height of 5 is below the min of 10.
		assertEquals(new Point(500, 10), handle.getSize());
	}

	@Test
	public void listenersHearOnlyRealSizeChanges() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(0, 0, 100, 80, 1.0, 0));
		final List<String> events = new ArrayList<String>();
		handle.addChangeListener(new IClippingChangeListener() {
			public void widthChanged(int value) {
				events.add("w" + value);
			}

			public void heightChanged(int value) {
				events.add("h" + value);
			}
		});

		// 100 equals the current width, so this call sends nothing. The next two calls send one
		// event each, leaving two entries.
		handle.setWidth(100);
		handle.setWidth(120);
		handle.setHeight(90);

		assertEquals("[w120, h90]", events.toString());
	}

	@Test
	public void scaleToFixedSizeScalesByTheWidth() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(20, 10, 200, 100, 0.5, 0));

		// The width decides: 200 to 100 is a factor of 0.5, so the height goes from 100 to 50, the
		// scale from 0.5 to 0.25 and the offset from 20,10 to 10,5.
		handle.scaleToFixedSize(100, 100);

		assertEquals(new Point(100, 50), handle.getSize());
		assertEquals(0.25, handle.getScale(), 1e-9);
		assertEquals(10.0, handle.getX(), 1e-9);
		assertEquals(5.0, handle.getY(), 1e-9);
	}

	@Test
	public void originalSizeShowsTheSamePartUnscaled() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(50, 25, 100, 80, 0.5, 0));

		// The factor is 1 / 0.5 = 2: the size 100x80 becomes 200x160 and the offset 50,25 becomes
		// 100,50.
		handle.originalSize();

		assertEquals(new Point(200, 160), handle.getSize());
		assertEquals(1.0, handle.getScale(), 0);
		assertEquals(100.0, handle.getX(), 1e-9);
		assertEquals(50.0, handle.getY(), 1e-9);
	}

	@Test
	public void scaleOptimalShowsTheWholeImageAtTheCurrentWidth() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(5, 5, 200, 200, 1.0, 0));

		// The width of 200 is kept. 800 * 0.25 = 200 and 600 * 0.25 = 150, and the offset is
		// reset.
		handle.scaleOptimal(new Point(800, 600));

		assertEquals(new Point(200, 150), handle.getSize());
		assertEquals(0.25, handle.getScale(), 1e-9);
		assertEquals(0.0, handle.getX(), 0);
	}

	@Test
	public void centerInKeepsScaleAndSize() {
		IClippingHandle handle = ClippingHandleFactory.create(new Clipping(0, 0, 100, 100, 0.5, 0));

		// At scale 0.5 the 800x600 bounds are 400x300, so centring 100x100 gives (400 - 100) / 2 =
		// 150 and (300 - 100) / 2 = 100.
		handle.centerIn(new Rectangle(0, 0, 800, 600));

		assertEquals(150.0, handle.getX(), 1e-9);
		assertEquals(100.0, handle.getY(), 1e-9);
		assertEquals(0.5, handle.getScale(), 0);
	}

}
