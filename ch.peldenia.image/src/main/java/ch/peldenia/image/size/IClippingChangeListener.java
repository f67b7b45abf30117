package ch.peldenia.image.size;

/**
 * Told when the size of a clipping handle changes.
 */
public interface IClippingChangeListener {

	void widthChanged(int value);

	void heightChanged(int value);

}
