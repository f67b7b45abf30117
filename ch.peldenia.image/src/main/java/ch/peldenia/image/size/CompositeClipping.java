package ch.peldenia.image.size;

/**
 * A clipping taken from the result of another clipping. Its own values are relative to the image
 * the base clipping gives; the getters give the values of the single clipping that does both at
 * once on the source.
 */
public class CompositeClipping extends Clipping {

	private final Clipping fBase;

	public CompositeClipping(Clipping base, int x, int y, int width, int height, double scale, int rotate) {
		super(x, y, width, height, scale, rotate);
		fBase = base;
	}

	@Override
	public int getX() {
		return (int) Math.round(fBase.getX() * getLocalScale() + super.getX());
	}

	@Override
	public int getY() {
		return (int) Math.round(fBase.getY() * getLocalScale() + super.getY());
	}

	@Override
	public double getScale() {
		return fBase.getScale() * getLocalScale();
	}

	@Override
	public int getRotate() {
		return fBase.getRotate() + super.getRotate();
	}

	@Override
	protected Clipping derive(int x, int y, int width, int height, double scale, int rotate) {
		return new CompositeClipping(fBase, x, y, width, height, scale, rotate);
	}

	private double getLocalScale() {
		return super.getScale();
	}
}
