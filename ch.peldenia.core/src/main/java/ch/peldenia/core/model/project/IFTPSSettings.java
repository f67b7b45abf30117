/*
 * Declares the FTPS connection options: an enabled flag, whether to always accept the server
 * certificate, forced disconnect, an expected common name and a key chain length. Each getter is
 * paired with a change method that takes an update transaction.
 */
package ch.peldenia.core.model.project;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IFTPSSettings {

	boolean isFTPSEnabled();

	/**
	 * Takes a boxed Boolean while the getter returns a primitive boolean. The same split applies
	 * to the other two flag pairs.
	 */
	void changeFTPSEnabled(IUpdateTransaction trx, Boolean enabled);

	boolean isFTPSAlwaysAcceptCertificate();

	void changeFTPSAlwaysAcceptCertificate(IUpdateTransaction trx, Boolean enabled);

	boolean isFTPSForceDisconnect();

	void changeFTPSForceDisconnect(IUpdateTransaction trx, Boolean enabled);

	String getFTPSCommonName();

	void changeFTPSCommonName(IUpdateTransaction trx, String ftpsCommonName);

	Integer getFTPSKeyChainLenght();

	void changeFTPSKeyChainLenght(IUpdateTransaction trx, Integer keyChainLength);

}
