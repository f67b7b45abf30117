package ch.peldenia.cycle.effect;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * How the slides of a presentation change: the transition, how long each slide is shown, how long
 * the transition takes, whether hovering pauses it and whether the old and new slide change at the
 * same time.
 */
public interface IPresentationEffect extends IEntity {

	String TYPE_ID = "PresentationEffect"; //$NON-NLS-1$

	/**
	 * Sent with each change of a value.
	 */
	String EFFECT_CHANGED = "EffectChanged"; //$NON-NLS-1$

	Effect getEffect();

	String getEffectLabel();

	/**
	 * How long each slide is shown, in milliseconds.
	 */
	int getEffectDuration();

	/**
	 * How long the transition takes, in milliseconds.
	 */
	int getEffectSpeed();

	boolean isPauseEnabled();

	boolean isSynch();

	void changeEffect(IUpdateTransaction trx, Effect effect);

	void changeEffectDuration(IUpdateTransaction trx, int duration);

	void changeEffectSpeed(IUpdateTransaction trx, int speed);

	void changePauseEnabled(IUpdateTransaction trx, boolean pause);

	void changeSynch(IUpdateTransaction trx, boolean synch);

	IPresentationEffect copy(IUpdateTransaction trx, IEntity parent);

}
