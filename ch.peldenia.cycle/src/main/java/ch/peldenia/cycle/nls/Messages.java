package ch.peldenia.cycle.nls;

import ch.peldenia.core.nls.CustomNLS;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the cycling presentations. NLS fills each public static field from the I18n bundle
 * by field name.
 */
public class Messages extends NLS {

	public static String pagerTop;
	public static String pagerBottom;
	public static String effect;
	public static String effectDuration;
	public static String effectSpeed;
	public static String effectSynch;
	public static String effectPause;
	public static String effectFade;
	public static String effectScrollHorz;
	public static String effectScrollVert;
	public static String effectShuffle;
	public static String effectZoom;
	public static String effectTurnDown;
	public static String effectCurtainX;
	public static String effectUncover;
	public static String effectToss;
	public static String effectWipe;

	private static final String BUNDLE_NAME = "ch.peldenia.cycle.nls.I18n"; //$NON-NLS-1$

	static {
		CustomNLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
