package ch.peldenia.cycle.effect;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.cycle.effect.internal.PresentationEffect;

/**
 * Creates unsaved presentation effects; the caller saves them through a transaction.
 */
public final class PresentationEffectFactory {

	/**
	 * A fade that shows each slide for four seconds, takes one second to change, pauses while
	 * hovered and changes both slides at once.
	 */
	public static IPresentationEffect create(IEntity parent) {
		return PresentationEffect.create(parent);
	}

	private PresentationEffectFactory() {
	}
}
