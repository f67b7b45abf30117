/*
 * Registers a listener for host-information selections and returns an IDisposable handle.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IHostInformationSelector {
	public IDisposable add(IHostInformationSelectorListener listener);
}
