/*
 * Holds the editable copy of a graphic counter style. Alignment comes from the base class, while
 * design and padding count are kept here, the padding count as a string so it can be bound to the
 * combo text. create fills a fresh instance from a style entity, and the overridden hooks add
 * these two fields to copying, comparing and writing back to the entity.
 */
package ch.peldenia.paragraph.hitcount.properties.graphic;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;
import ch.peldenia.paragraph.hitcount.model.graphic.ICounterGraphicStyle;
import ch.peldenia.paragraph.hitcount.properties.AbstractAlignmentCounterModel;

public class CounterGraphicModel
	extends
	AbstractAlignmentCounterModel<CounterGraphicModel, ICounterGraphicStyle> {

	/**
	 * Each chained setter returns this, so all three values land on the one new instance.
	 */
	public static CounterGraphicModel create(ICounterGraphicStyle graphicStyle) {
		return new CounterGraphicModel()
				.setAlignment(graphicStyle.getAlignment())
				.setDesign(graphicStyle.getDesign())
				.setPaddingCount(graphicStyle.getPaddingCount());
	}

	/** model fields **/
	private CounterDesign fDesign;
	private String fPaddingCount;

	/**
	 * @return the design
	 */
	public CounterDesign getDesign() {
		return fDesign;
	}

	/**
	 * @return the paddingCount
	 */
	public String getPaddingCount() {
		return fPaddingCount;
	}

	public CounterGraphicModel setDesign(CounterDesign design) {
		fDesign = design;
		return this;
	}

	public CounterGraphicModel setPaddingCount(int paddingCount) {
		// Converts an int such as 12 to the string "12", so both setters store the same form.
		fPaddingCount = Integer.toString(paddingCount);
		return this;
	}

	public CounterGraphicModel setPaddingCount(String paddingCount) {
		fPaddingCount = paddingCount;
		return this;
	}

	@Override
	protected void applyAdditional(IUpdateTransaction transaction,
			ICounterGraphicStyle entity) {
		entity.changeDesign(transaction, fDesign);
		// Converts the string back to an int; text that is not a number throws
		// NumberFormatException.
		entity.changePaddingCount(transaction,
				Integer.parseInt(fPaddingCount));
	}

	@Override
	protected void copyAdditional(CounterGraphicModel result) {
		result.setDesign(fDesign).setPaddingCount(fPaddingCount);
	}

	@Override
	protected CounterGraphicModel createInstance() {
		return new CounterGraphicModel();
	}

	@Override
	protected boolean isIdenticalAdditional(CounterGraphicModel model) {
		// Both fields of the compared model must be non-null; equality is by value, so "6" matches
		// "6".
		if (model.getDesign().equals(fDesign)
				&& model.getPaddingCount().equals(fPaddingCount)) {
			return true;
		}
		return false;
	}
}
