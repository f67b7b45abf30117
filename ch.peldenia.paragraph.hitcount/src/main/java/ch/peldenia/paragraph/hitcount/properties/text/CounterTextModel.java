/*
 * Holds the editable copy of a text counter style. Alignment is handled by the base class and the
 * display text is kept here. create fills a new instance from a style entity, and the overridden
 * hooks add the display text to copying, comparing and writing back to the entity within a
 * transaction.
 */
package ch.peldenia.paragraph.hitcount.properties.text;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.text.ICounterTextStyle;
import ch.peldenia.paragraph.hitcount.properties.AbstractAlignmentCounterModel;

/**
 * Implementation of a model providing methods to read and set an model
 * instance.
 */
public class CounterTextModel
	extends AbstractAlignmentCounterModel<CounterTextModel, ICounterTextStyle> {

	public static CounterTextModel create(ICounterTextStyle textStyle) {
		return new CounterTextModel()
				.setAlignment(textStyle.getAlignment()).setDisplayText(
						textStyle.getDisplayText());
	}

	/** model fields **/
	private String fDisplayText;

	/**
	 * @return the displayText
	 */
	public String getDisplayText() {
		return fDisplayText;
	}

	public CounterTextModel setDisplayText(String displayText) {
		fDisplayText = displayText;
		return this;
	}

	@Override
	protected void applyAdditional(IUpdateTransaction transaction,
			ICounterTextStyle entity) {
		entity.changeDisplayText(transaction, fDisplayText);
	}

	@Override
	protected void copyAdditional(CounterTextModel result) {
		result.setDisplayText(fDisplayText);
	}

	@Override
	protected CounterTextModel createInstance() {
		return new CounterTextModel();
	}

	@Override
	protected boolean isIdenticalAdditional(CounterTextModel model) {
		// The compared model's text must be non-null, or a NullPointerException is thrown; a null
		// here only compares unequal.
		return model.getDisplayText().equals(fDisplayText);
	}
}
