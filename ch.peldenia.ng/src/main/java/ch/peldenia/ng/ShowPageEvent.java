package ch.peldenia.ng;

/**
 * A message from the program to the preview front end: show the page at the given address.
 */
public final class ShowPageEvent {

	private final String fUrl;

	public ShowPageEvent(final String url) {
		fUrl = url;
	}

	public String getUrl() {
		return fUrl;
	}

	@Override
	public String toString() {
		return "ShowPageEvent " + fUrl; //$NON-NLS-1$
	}

}
