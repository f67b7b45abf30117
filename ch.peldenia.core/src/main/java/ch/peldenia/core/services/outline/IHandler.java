package ch.peldenia.core.services.outline;

/**
 * Handler to notify the outline about changes on the proxy
 */
public interface IHandler {

	/**
	 * Each handler is called at most once per batch of proxy change events, however many of its
	 * proxies changed.
	 */
	public void proxyChanged();

}
