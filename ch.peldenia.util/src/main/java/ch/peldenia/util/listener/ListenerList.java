package ch.peldenia.util.listener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import ch.peldenia.util.model.dispose.IDisposable;

/**
 * A list of listeners. Adding returns the handle that removes the listener again. Iterating
 * walks a snapshot, so listeners may be added or removed while they are notified.
 */
public class ListenerList<T> implements Iterable<T> {

	private final CopyOnWriteArrayList<T> fListeners = new CopyOnWriteArrayList<T>();

	/**
	 * @return the handle whose dispose removes the listener
	 */
	public IDisposable add(final T listener) {
		fListeners.add(listener);
		return new IDisposable() {
			public void dispose() {
				fListeners.remove(listener);
			}
		};
	}

	/**
	 * Removes every listener.
	 */
	public void reset() {
		fListeners.clear();
	}

	public Iterator<T> iterator() {
		return fListeners.iterator();
	}

}
