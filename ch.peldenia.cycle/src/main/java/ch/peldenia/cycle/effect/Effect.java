package ch.peldenia.cycle.effect;

import ch.peldenia.cycle.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * The transitions a presentation can use. The name is the transition's name in the cycle plugin;
 * the ordinal is stored, so new effects go at the end.
 */
public enum Effect implements ILabelEnum {
	fade(Messages.effectFade),
	scrollHorz(Messages.effectScrollHorz),
	scrollVert(Messages.effectScrollVert),
	shuffle(Messages.effectShuffle),
	zoom(Messages.effectZoom),
	turnDown(Messages.effectTurnDown),
	curtainX(Messages.effectCurtainX),
	uncover(Messages.effectUncover),
	toss(Messages.effectToss),
	wipe(Messages.effectWipe);

	private final String fLabel;

	private Effect(String label) {
		fLabel = label;
	}

	@Override
	public String getLabel() {
		return fLabel;
	}

	@Override
	public boolean isVisible() {
		return true;
	}
}
