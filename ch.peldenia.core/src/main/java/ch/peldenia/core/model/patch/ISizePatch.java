/*
 * Read access to a stored size patch: offset, target size, scale and rotation, plus its type
 * identifier.
 */
package ch.peldenia.core.model.patch;

public interface ISizePatch extends IAbstractPatch {
	public static final String SIZE_CHANGED = "SizeChanged";
	public static final String TYPE_ID = "SizePatch";

	public int getHeight();

	public int getRotate();

	public double getScale();

	public int getWidth();

	public int getX();

	public int getY();

}
