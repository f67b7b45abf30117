/*
 * Polls a news feed while a project is open and passes a newer entry to registered listeners on
 * the GUI thread. When a project opens, a PeriodicTimer runs savePerformNewsChek every five
 * minutes. Each check fetches the feed, builds a NewsEntry from its first entry and compares that
 * entry's date with the last news date from PeldeniaSettings. Only a strictly later date leads to
 * syncNotifyNews, which queues notifyNewsListener on the display thread. Closing the project
 * disposes the timer, and getLatestNewsFromWeb fetches on demand, turning any failure into null.
 */
package ch.peldenia.core.ui.dialog.news;

import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.PeriodicTimer;

import com.google.inject.Injector;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.widgets.Display;

/**
 * The Watcher for the News-Feed
 *
 */
public final class NewsWatcher extends AbstractService implements
                INewsWatcher, IProjectDependantService {

	// user-agent, peldenia Desktop-CMS
	private static final String PROPERTY_USER_AGENT_PELDENIA = "peldenia Desktop-CMS";
	private static final String PROPERTY_USER_AGENT = "user-agent";
	private static final String PROPERTY_ACCEPT_TEXT_XML = "text/xml";
	private static final String PROPERTY_ACCEPT = "accept";
	/**
	 * Built once when the class loads. A malformed URL prints the stack trace and leaves this
	 * null.
	 */
	private static final URL sFeedURL = createFeedUrl();
	private final ListenerList<INewsListener> fListeners;
	private PeriodicTimer 					  fTimer;

	private static URL createFeedUrl()
	{
		try {
			return new URL(Messages.NewsWatcher_url);
		} catch (final Exception e) {
			// This Error is handled
			e.printStackTrace();
			return null;
		}
	}

	public NewsWatcher() {
	    fListeners  = new ListenerList<INewsListener>();
	}

	@Override
	public IDisposable addNewsListener(final INewsListener newsListener) {
		return fListeners.add(newsListener);
	}

	@Override
	public void dispose() {
		// Clearing the field makes any call after the first do nothing.
		if (fTimer != null) {
			fTimer.dispose();
			fTimer = null;
		}
	}

	@Override
	public NewsEntry getLatestNewsFromWeb() {
		// Catches every exception, runtime ones included, so callers get null on any network or
		// parse failure.
		try {
			return getLatestNewsEntry();
		} catch (final Exception e) {
			return null;
		}
	}

	@Override
	public IProjectServiceListener getListener(final Injector injector) {
		return new IProjectServiceListener(){

			@Override
			public void postProjectOpened(final IProject project) {
				// Runs the check every five minutes until preProjectClosed disposes the timer.
				fTimer = new PeriodicTimer(5, TimeUnit.MINUTES, false, createRunnable());
			}

			@Override
			public void preProjectClosed() {
				dispose();
			}
		};
	}

	public void savePerformNewsChek() {
		// Any failure is logged and swallowed, so no exception escapes the timer's runnable.
		try {
			performNewsCheck();
		} catch (final Exception e) {
			Assert.log(e);
		}
	}

	/**
	 * Sends the news to the listener.  Do not call this method
	 * from non-GUI threads.
	 *
	 * @param newsEntry - the news which is reported
	 */
	protected void notifyNewsListener(final NewsEntry newsEntry) {
		// Any thread other than the display thread gets IllegalStateException. syncNotifyNews
		// routes its calls through asyncExec to meet this rule.
		if (!Thread.currentThread().equals(Display.getDefault().getThread())) {
			throw new IllegalStateException("IllegalThreadAccess: This Method must be called from the GUI Thread");
		}
		// Each registered listener receives the same entry.
		for (final INewsListener listener : fListeners) {
			listener.newsAvaiable(newsEntry);
		}
	}

	private Runnable createRunnable() {
		return new Runnable(){
			@Override
			public void run() {
				savePerformNewsChek();
			}
		};
	}

	/**
	 * Opens a new connection for every check, asking for XML and sending the peldenia user agent.
	 */
	private XmlReader createXmlReader() throws IOException
	{
		final URLConnection rawConnection = sFeedURL.openConnection();
		rawConnection.setRequestProperty(PROPERTY_ACCEPT, PROPERTY_ACCEPT_TEXT_XML);
		rawConnection.setRequestProperty(PROPERTY_USER_AGENT, PROPERTY_USER_AGENT_PELDENIA);
		return new XmlReader(rawConnection);
	}

	/**
	 * Parses the whole feed and closes the reader even if parsing fails. The first entry in feed
	 * order is treated as the latest, and an empty feed gives null. Its updated date, title,
	 * description value and URI fill the NewsEntry.
	 */
	private NewsEntry getLatestNewsEntry() throws IllegalArgumentException, FeedException, IOException {
		final SyndFeedInput input = new SyndFeedInput();
		final XmlReader reader = createXmlReader();
		final SyndFeed feed;
		try {
			feed = input.build(reader);
		} finally {
			reader.close();
		}

		final List<?> entries = feed.getEntries();
		if (entries.isEmpty()) {
			return null;
		}

		final SyndEntry newsEntry = (SyndEntry) entries.get(0);

		return new NewsEntry(
				newsEntry.getUpdatedDate(),
				newsEntry.getTitle(),
				newsEntry.getDescription().getValue(),
				newsEntry.getUri());
	}

	private void performNewsCheck() throws FeedException, IOException {

		final NewsEntry newsEntry = getLatestNewsEntry();
		if (newsEntry == null) {
			return;
		}

		// Settings are created fresh on each check to read the stored last news date.
		final PeldeniaSettings settings = new PeldeniaSettings();

		final Date date = settings.getLastNewsDate();

		final Date newsDate = newsEntry.getDate();
		// Only a strictly later entry notifies. With a stored 10:00, an entry dated 10:00 does
		// nothing, while one dated 10:05 is reported.
		if (!newsDate.after(date)) {
			return;
		}
		syncNotifyNews(newsEntry);
	}

	/**
	 * asyncExec queues the notification and returns at once, so the check does not wait for the
	 * listeners.
	 */
	private void syncNotifyNews(final NewsEntry newsEntry) {
		// must be done in GUI Thread
		Display.getDefault().asyncExec(new Runnable(){

			@Override
			public void run() {
				notifyNewsListener(newsEntry);
			}});
	}
}
