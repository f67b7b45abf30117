package ch.peldenia.ng;

/**
 * The user clicked the title of a page in the preview.
 */
public final class PageTitleSelectedEvent implements FrontEndEvent {

	private final int fPageId;

	/**
	 * @param pageId
	 *            the id of the navigation page
	 */
	public PageTitleSelectedEvent(final int pageId) {
		fPageId = pageId;
	}

	public int getPageId() {
		return fPageId;
	}

	@Override
	public String toString() {
		return "PageTitleSelectedEvent " + fPageId; //$NON-NLS-1$
	}

}
