package ch.peldenia.core.services.apache;

/**
 * Listener of the apache service.
 */
public interface IApacheServiceListener {

	/**
	 * Called when the Apache gets started.
	 */
	public void start();

}
