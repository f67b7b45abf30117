package ch.peldenia.ng;

/**
 * The id of a paragraph shown in the preview. Ids of zero or below stand for no paragraph.
 */
public final class ParagraphId {

	/**
	 * The generator writes an anchor of this prefix and the paragraph's id before every paragraph.
	 */
	private static final String ANCHOR_PREFIX = "a"; //$NON-NLS-1$

	private static final ParagraphId UNDEFINED = new ParagraphId(0);

	/**
	 * @return the id that stands for no paragraph
	 */
	public static ParagraphId getUndefined() {
		return UNDEFINED;
	}

	private final int fId;

	public ParagraphId(final int id) {
		fId = id;
	}

	/**
	 * @return the name of the paragraph's anchor in the generated page, empty for no paragraph
	 */
	public String asHtmlAnchor() {
		if (fId <= 0) {
			return ""; //$NON-NLS-1$
		}
		return ANCHOR_PREFIX + fId;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ParagraphId)) {
			return false;
		}
		return fId == ((ParagraphId) obj).fId;
	}

	public int getId() {
		return fId;
	}

	@Override
	public int hashCode() {
		return fId;
	}

	@Override
	public String toString() {
		return "ParagraphId " + fId; //$NON-NLS-1$
	}

}
