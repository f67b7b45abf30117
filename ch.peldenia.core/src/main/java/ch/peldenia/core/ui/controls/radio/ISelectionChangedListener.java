package ch.peldenia.core.ui.controls.radio;

/**
 * Told which radio of a {@link RadioGroup} became selected.
 */
public interface ISelectionChangedListener {

	/**
	 * @param index
	 *            the index of the selected radio, in the order the radios were added
	 */
	void changed(int index);
}
