/*
 * Entity contract for how a teaser is presented: a current presentation style and a presentation
 * effect that can be switched on or off, with each change going through an update transaction.
 */
package ch.peldenia.paragraph.teaser.model.presentation;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.effect.IPresentationEffect;
import ch.peldenia.paragraph.teaser.model.Presentation;

public interface IPresentationStyle extends IEntity {

	public static final String TYPE_ID = "PresentationStyle";

	/**
	 * Event name sent by changeCurrentStyle when the style actually changes.
	 */
	public static final String PROPERTY_CHANGED = "styleChanged";

	public void changeCurrentStyle(IUpdateTransaction trx, int style);

	public void changeEnableEffect(IUpdateTransaction trx, boolean value);

	public IPresentationStyle copy(IUpdateTransaction trx, IEntity parent);

	public String getEffectLabel();

	public Presentation getPresentation();

	public IPresentationEffect getPresentationEffect();

	public String getPresentationLabel();

	public boolean isEffectEnabled();

}
