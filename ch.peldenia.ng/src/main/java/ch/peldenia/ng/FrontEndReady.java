package ch.peldenia.ng;

/**
 * The front end is up and can show pages.
 */
public final class FrontEndReady implements FrontEndEvent {

	@Override
	public String toString() {
		return "FrontEndReady"; //$NON-NLS-1$
	}

}
