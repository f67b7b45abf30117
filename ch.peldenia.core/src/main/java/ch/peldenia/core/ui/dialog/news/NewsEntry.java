/*
 * Immutable holder for one news item from the feed: its date, title, one-line description and URL.
 */
package ch.peldenia.core.ui.dialog.news;

import java.util.Date;

public final class NewsEntry {
	private final Date		fDate;
	private final String   fTitle;
	private final String   fDescription;
	private final String   fUrl;

	public NewsEntry(final Date date, final String title, final String description, final String url) {
		fDate		 =  date;
		fTitle		 = title;
		// replace the newline and newline return with normal space
		fDescription = description.replaceAll("[\\n\\r]", " ");
		fUrl		 =  url;
	}

	public Date getDate() {
		return fDate;
	}

	public String getDescription() {
		return fDescription;
	}

	public String getTitle() {
		return fTitle;
	}

	public String getUrl() {
		return fUrl;
	}
}
