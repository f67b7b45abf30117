/*
 * Holds the five settings of a presentation effect as plain fields with defaults: fade, 4000 ms
 * shown, 1000 ms transition, pause and synch on. Each change method returns at once when the value
 * is equal; otherwise it writes the field and calls changed, which records an update in the
 * transaction and then sends EFFECT_CHANGED with the new value. The plain setters and the ordinal
 * accessors write the fields without any transaction or notification. copy builds a new effect
 * under the given parent, copies all five fields and saves it in one step.
 */
package ch.peldenia.cycle.effect.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.cycle.effect.Effect;
import ch.peldenia.cycle.effect.IPresentationEffect;

/**
 * Stored under type id "PresentationEffect"; the effect is stored by its ordinal.
 */
public class PresentationEffect extends Entity implements IPresentationEffect {

	public static final int DEFAULT_DURATION = 4000;
	public static final int DEFAULT_SPEED = 1000;

	/**
	 * The transition is kept as a raw ordinal, and only getEffect checks that it is in range.
	 */
	private int fEffect = Effect.fade.ordinal();
	private int fEffectDuration = DEFAULT_DURATION;
	private int fEffectSpeed = DEFAULT_SPEED;
	private boolean fPauseEnabled = true;
	private boolean fSynch = true;

	/**
	 * An unsaved fade effect under parent; the caller saves it through a transaction.
	 */
	public static PresentationEffect create(IEntity parent) {
		final PresentationEffect result = new PresentationEffect();
		result.init();
		result.setParent(parent);
		return result;
	}

	protected PresentationEffect() {
	}

	@Override
	public void changeEffect(IUpdateTransaction trx, Effect effect) {
		// The check goes through getEffect, so a stored ordinal out of range that reads as fade
		// counts as equal to fade; for example, ordinal 99 with fade passed returns here and keeps
		// the 99. Since getEffect never returns null, a null effect reaches ordinal() and throws a
		// NullPointerException.
		if (getEffect() == effect) {
			return;
		}
		fEffect = effect.ordinal();
		changed(trx, effect);
	}

	@Override
	public void changeEffectDuration(IUpdateTransaction trx, int duration) {
		if (fEffectDuration == duration) {
			return;
		}
		fEffectDuration = duration;
		changed(trx, duration);
	}

	@Override
	public void changeEffectSpeed(IUpdateTransaction trx, int speed) {
		if (fEffectSpeed == speed) {
			return;
		}
		fEffectSpeed = speed;
		changed(trx, speed);
	}

	@Override
	public void changePauseEnabled(IUpdateTransaction trx, boolean pause) {
		if (fPauseEnabled == pause) {
			return;
		}
		fPauseEnabled = pause;
		changed(trx, pause);
	}

	@Override
	public void changeSynch(IUpdateTransaction trx, boolean synch) {
		if (fSynch == synch) {
			return;
		}
		fSynch = synch;
		changed(trx, synch);
	}

	@Override
	public IPresentationEffect copy(IUpdateTransaction trx, IEntity parent) {
		// create runs init and sets the parent; the defaults are then overwritten, and the result
		// is saved rather than updated because it is new.
		final PresentationEffect result = create(parent);
		result.fEffect = fEffect;
		result.fEffectDuration = fEffectDuration;
		result.fEffectSpeed = fEffectSpeed;
		result.fPauseEnabled = fPauseEnabled;
		result.fSynch = fSynch;
		trx.save(result);
		return result;
	}

	/**
	 * An ordinal outside the known effects reads as fade.
	 */
	@Override
	public Effect getEffect() {
		// With ten constants, any ordinal from 0 to 9 maps directly; 10 or -1 reads as fade.
		if (fEffect < 0 || fEffect >= Effect.values().length) {
			return Effect.fade;
		}
		return Effect.values()[fEffect];
	}

	@Override
	public int getEffectDuration() {
		return fEffectDuration;
	}

	/**
	 * Returns the raw stored value, which can be out of range, unlike getEffect.
	 */
	public int getEffectOrdinal() {
		return fEffect;
	}

	@Override
	public String getEffectLabel() {
		return getEffect().getLabel();
	}

	@Override
	public int getEffectSpeed() {
		return fEffectSpeed;
	}

	@Override
	public String getTypeId() {
		return TYPE_ID;
	}

	@Override
	public boolean isPauseEnabled() {
		return fPauseEnabled;
	}

	@Override
	public boolean isSynch() {
		return fSynch;
	}

	public void setEffectDuration(int duration) {
		fEffectDuration = duration;
	}

	/**
	 * Writes without a range check, so invalid values are caught only when they are read through
	 * getEffect.
	 */
	public void setEffectOrdinal(int effect) {
		fEffect = effect;
	}

	public void setEffectSpeed(int speed) {
		fEffectSpeed = speed;
	}

	public void setPauseEnabled(boolean pause) {
		fPauseEnabled = pause;
	}

	public void setSynch(boolean synch) {
		fSynch = synch;
	}

	/**
	 * The update is recorded in the transaction before listeners get EFFECT_CHANGED.
	 */
	private void changed(IUpdateTransaction trx, Object value) {
		trx.update(this);
		notify(trx, EFFECT_CHANGED, value);
	}
}
