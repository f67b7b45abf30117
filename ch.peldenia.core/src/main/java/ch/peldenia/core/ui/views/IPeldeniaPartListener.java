package ch.peldenia.core.ui.views;

/**
 * Listener for activated parts.
 * 
 */
public interface IPeldeniaPartListener {

	/**
	 * Informs the listener about an activated part.
	 */
	void activated(IPeldeniaPart aPart);

}
