package ch.peldenia.api.image.size;

/**
 * Preferred size of an image plus the bounds it may be sized within.
 */
public interface ISizeHint {

	int getWidth();

	int getHeight();

	int getMaxWidth();

	int getMinWidth();

	int getMaxHeight();

	int getMinHeight();

	/**
	 * Clamps the width into the bounds of this hint.
	 */
	int forceWidth(int width);

	/**
	 * Clamps the height into the bounds of this hint.
	 */
	int forceHeight(int height);

}
