/*
 * Default presentation style entity: it stores the chosen Presentation as an ordinal, a persistent
 * reference to a presentation effect, and an effect-enabled flag. completeAggregate sets the
 * TitleShortTextImage style and creates an effect if none is referenced yet. Each change method
 * skips an unchanged value, marks the entity for update, sets the field and then notifies with an
 * event name.
 */
package ch.peldenia.paragraph.teaser.model.presentation.internal.standard;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.cycle.effect.PresentationEffectFactory;
import ch.peldenia.paragraph.teaser.model.Presentation;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;

public class StandardPresentationStyle extends Entity implements IPresentationStyle {

	private int fCurrentStyle;
	/**
	 * Reference to the effect entity, set either directly or by object id through setEffectId.
	 */
	private final IPersistentRef<IPresentationEffect> fPresentationEffect = new PersistentRef("PresentationEffect");
	private boolean fEffectEnabled;

	public static StandardPresentationStyle create(IEntity parent) {
		StandardPresentationStyle style = new StandardPresentationStyle();
		style.init(parent);
		return style;
	}

	public void changeCurrentStyle(IUpdateTransaction transaction, int style) {
		// The index must be a valid Presentation ordinal, or the array access throws
		// ArrayIndexOutOfBoundsException; choosing the current style does nothing and sends no
		// event.
		if(Presentation.values()[style].equals(getPresentation())) return;
		transaction.update(this);
		setCurrentStyle(style);
		notify(transaction, PROPERTY_CHANGED);
	}

	public void changeCurrentStyle(IUpdateTransaction transaction, Presentation style) {
		changeCurrentStyle(transaction, style.ordinal());
	}	
	
	public void changeEnableEffect(IUpdateTransaction transaction, boolean value) {
		if(fEffectEnabled == value) return;
		transaction.update(this);
		setEffectEnabled(value);
		notify(transaction, "effectChanged");
	}

	public void completeAggregate(IUpdateTransaction transaction) {
		setCurrentStyle(Presentation.TitleShortTextImage.ordinal());
		completePresenationEffect(transaction);
	}


	public IPresentationStyle copy(IUpdateTransaction trx, IEntity parent) {
		StandardPresentationStyle result = create(parent);
		trx.save(result);
		// The effect is copied under the new style rather than shared, so each style owns its own
		// effect.
		result.setPresentationEffect(getPresentationEffect().copy(trx, result));
		result.setCurrentStyle(getCurrentStyle());
		result.setEffectEnabled(isEffectEnabled());
		return result;
	}

	public int getCurrentStyle() {
		return fCurrentStyle;
	}

	public int getEffectId() {
		return fPresentationEffect.getObjectId();
	}

	public String getEffectLabel() {
		// While the effect is disabled the label is a fixed message, whichever effect is
		// referenced.
		if(!isEffectEnabled()){
			return Messages.teaser70;
		}else{
			return getPresentationEffect().getEffectLabel();
		}
	}

	public Presentation getPresentation() {
		// The field defaults to 0, so before completeAggregate runs this returns the first
		// Presentation constant.
		return Presentation.values()[fCurrentStyle];
	}

	public IPresentationEffect getPresentationEffect() {
		return fPresentationEffect.get();
	}
	
	public String getPresentationLabel() {
		return getPresentation().getLabel();
	}
	@Override
	public String getTypeId() {
		return IPresentationStyle.TYPE_ID;
	}

	public boolean isEffectEnabled() {
		return fEffectEnabled;
	}

	public void setEffectId(Integer value) {
		// A null id leaves the current reference unchanged.
		if (value == null) return;
		fPresentationEffect.setObjectId(value);
	}

	private void completePresenationEffect(IUpdateTransaction transaction) {
		// An existing effect is kept, so running completeAggregate again creates no second effect.
		if (getPresentationEffect() != null) return;
		IPresentationEffect effect = PresentationEffectFactory.create(this);
		// The new effect is saved and linked to this style, and only then asked to complete its
		// own aggregate.
		transaction.save(effect);
		setPresentationEffect(effect);
		effect.completeAggregate(transaction);
	}


	private void init(IEntity parent) {
		super.init();
		setParent(parent);
		setEffectEnabled(false);
	}

	private void setCurrentStyle(int value) {
		fCurrentStyle = value;
	}

	private void setEffectEnabled(boolean value) {
		fEffectEnabled = value;
	}

	private void setPresentationEffect(IPresentationEffect effect) {
		fPresentationEffect.set(effect);
	}
}
