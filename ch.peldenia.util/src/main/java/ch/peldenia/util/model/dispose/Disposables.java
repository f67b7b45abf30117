package ch.peldenia.util.model.dispose;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects {@link IDisposable}s and disposes them together. After {@link #dispose()} the
 * collection is empty and can take new ones.
 */
public class Disposables implements IDisposable {

	private final List<IDisposable> fDisposables = new ArrayList<IDisposable>();

	public void add(IDisposable disposable) {
		fDisposables.add(disposable);
	}

	public void dispose() {
		List<IDisposable> disposables = new ArrayList<IDisposable>(fDisposables);
		fDisposables.clear();
		for (IDisposable disposable : disposables) {
			disposable.dispose();
		}
	}

}
