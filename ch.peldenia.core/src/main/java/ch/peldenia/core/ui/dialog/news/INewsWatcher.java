package ch.peldenia.core.ui.dialog.news;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * INews Watcher: Provides information about news from peldenia
 *
 */
public interface INewsWatcher extends IDisposable {

	/**
	 * adds a News Listener
	 * @param newsListener
	 * @return a disposable to remove the listener
	 */
	IDisposable addNewsListener(INewsListener newsListener);


	/**
	 * Returns the latest News from the web
	 * @return null if no news is available or an error occurred (e.g. no internet connection).
	 *
	 */
	NewsEntry getLatestNewsFromWeb();
}
