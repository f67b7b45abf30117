/*
 * Receives the HostInformation entry chosen in a host-information selector.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.ui.porta.HostInformation;

public interface IHostInformationSelectorListener {
	public void hostInfoChanged(HostInformation information);
}
