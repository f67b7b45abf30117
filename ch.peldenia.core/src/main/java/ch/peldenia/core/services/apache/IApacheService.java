package ch.peldenia.core.services.apache;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IApacheService extends IDisposable {

	/**
	 * Adds listener.
	 * <p>
	 * 
	 * @param listener listener that should be added
	 * @return disposable that should be disposed to remove the listener,
	 */
	public IDisposable addListener(IApacheServiceListener listener);

	public String getApacheRootPath();
	
	/**
	 * Maps a localhost URL served on the current port back to its navigation page.
	 */
	public INavigationPage getNavigationPageFromLocalHostAddress(String location);
	
	/**
	 * Builds an absolute localhost URL on the port chosen at project open.
	 */
	public String resolveAdress(String relativAddress);

}
