package ch.peldenia.util.model.dispose;

/**
 * An {@link IDisposable} that holds nothing.
 */
public class NullDisposable implements IDisposable {

	public void dispose() {
	}

}
