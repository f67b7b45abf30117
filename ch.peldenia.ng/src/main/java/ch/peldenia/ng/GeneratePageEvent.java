package ch.peldenia.ng;

/**
 * The user followed a link in the preview: the page at the given address is to be generated and
 * shown.
 */
public final class GeneratePageEvent implements FrontEndEvent {

	private final String fPageUrl;

	public GeneratePageEvent(final String pageUrl) {
		fPageUrl = pageUrl;
	}

	public String getPageUrl() {
		return fPageUrl;
	}

	@Override
	public String toString() {
		return "GeneratePageEvent " + fPageUrl; //$NON-NLS-1$
	}

}
