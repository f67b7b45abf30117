package ch.peldenia.util.model.dispose;

/**
 * Something that holds resources or registrations until it is disposed.
 */
public interface IDisposable {

	void dispose();

}
