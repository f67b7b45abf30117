package ch.peldenia.ng;

/**
 * The user clicked a paragraph in the preview.
 */
public final class ParagraphSelectedEvent implements FrontEndEvent {

	private final ParagraphId fParagraphId;

	public ParagraphSelectedEvent(final ParagraphId paragraphId) {
		fParagraphId = paragraphId;
	}

	public ParagraphId getParagraphId() {
		return fParagraphId;
	}

	@Override
	public String toString() {
		return "ParagraphSelectedEvent " + fParagraphId; //$NON-NLS-1$
	}

}
