package ch.peldenia.api.download;

/**
 * Receives the progress of a download and tells whether the user canceled it.
 */
public interface IProgressMonitor {

	boolean isCanceld();

	/**
	 * amount is the number of units done since the last call.
	 */
	void progress(int amount, String message);

}
