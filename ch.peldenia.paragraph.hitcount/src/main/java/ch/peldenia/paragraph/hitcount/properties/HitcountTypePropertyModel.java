/*
 * Holds an editable snapshot of a hitcount paragraph's styling: one sub-model per counter style
 * plus the type id of the chosen style. createModel reads each style and the current style id from
 * the paragraph. apply writes them back, first switching the current style and then applying every
 * sub-model to its matching style object, whether or not that style is chosen. getCopy and
 * isIdentical work part by part, so a copy taken right after createModel is identical until
 * something is edited.
 */
package ch.peldenia.paragraph.hitcount.properties;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.hitcount.model.IHitcountParagraph;
import ch.peldenia.paragraph.hitcount.properties.graphic.CounterGraphicModel;
import ch.peldenia.paragraph.hitcount.properties.hidden.CounterHiddenModel;
import ch.peldenia.paragraph.hitcount.properties.text.CounterTextModel;

import org.apache.commons.lang.NullArgumentException;

/**
 * this class represents an (powertype)model of a HitcountStyle {@link IHitcountParagraph}
 * 
 * 
 */
public class HitcountTypePropertyModel implements
		IGubModel<HitcountTypePropertyModel, IHitcountParagraph> {
	private final CounterTextModel fTextModel;
	private final CounterGraphicModel fGraphicModel;
	private final CounterHiddenModel fHiddenModel;

	/**
	 * Type id of the selected style, set only through setCurrent, which returns this for chaining.
	 */
	private String fCurrentStyleTypeId;

	/**
	 * creates a model according to provided paragraph
	 * @param paragraph
	 * @return a new model
	 */
	static public HitcountTypePropertyModel createModel(
			IHitcountParagraph paragraph) {
		if (paragraph == null) {
			throw new NullArgumentException("paragraph");
		}
		CounterGraphicModel graphicModel = CounterGraphicModel.create(paragraph
				.getGraphicStyle());
		CounterTextModel textModel = CounterTextModel.create(paragraph
				.getTextStyle());
		CounterHiddenModel hiddenModel = CounterHiddenModel.create(paragraph.getHiddenStyle());
		HitcountTypePropertyModel hitcountStyleModel = new HitcountTypePropertyModel(
				graphicModel, textModel, hiddenModel);
		// Uses the same kind of id that disclosure items report through getTypeId when selected.
		hitcountStyleModel.setCurrent(paragraph.getCurrentStyle().getTypeId());
		return hitcountStyleModel;
	}

	private HitcountTypePropertyModel(CounterGraphicModel graphicModel,
			CounterTextModel textModel , CounterHiddenModel hiddenModel) {
		this.fGraphicModel = graphicModel;
		this.fTextModel = textModel;
		this.fHiddenModel = hiddenModel;
	}

	@Override
	public void apply(IUpdateTransaction trx, IHitcountParagraph domainObj) {
		// The style switch comes first; each sub-model is then applied to the style object the
		// paragraph returns at that point.
		domainObj.changeCurrentCounterStyle(trx, fCurrentStyleTypeId);
		fGraphicModel.apply(trx, domainObj.getGraphicStyle());
		fTextModel.apply(trx, domainObj.getTextStyle());
		fHiddenModel.apply(trx, domainObj.getHiddenStyle());
	}

	@Override
	public HitcountTypePropertyModel getCopy() {
		// Each sub-model is copied through its own getCopy rather than shared, and the current id
		// is carried over with setCurrent.
		return new HitcountTypePropertyModel(fGraphicModel.getCopy(),
				fTextModel.getCopy(), getHiddenModel().getCopy()).setCurrent(fCurrentStyleTypeId);
	}

	public CounterTextModel getCounterTextModel() {
		return fTextModel;
	}

	public String getCurrentStyleTypeId() {
		return fCurrentStyleTypeId;
	}

	public CounterGraphicModel getGraphicModel() {
		return fGraphicModel;
	}
	
	public CounterHiddenModel getHiddenModel(){
		return fHiddenModel;
	}

	/**
	 * 
	 * @param model
	 * @return true if given model is identical to this one <b>including</b> ids
	 */
	@Override
	public boolean isIdentical(HitcountTypePropertyModel model) {
		// All four parts must match; the id check comes first, so a differing id skips the
		// sub-model comparisons.
		if (model.getCurrentStyleTypeId().equals(fCurrentStyleTypeId)
				&& model.getGraphicModel().isIdentical(fGraphicModel)
				&& model.getCounterTextModel().isIdentical(fTextModel) 
				&& model.getHiddenModel().isIdentical(fHiddenModel)) {
			return true;
		}
		return false;
	}

	public HitcountTypePropertyModel setCurrent(String currentTypeId) {
		fCurrentStyleTypeId = currentTypeId;
		return this;
	}
}
