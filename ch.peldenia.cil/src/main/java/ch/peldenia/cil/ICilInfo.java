package ch.peldenia.cil;

/**
 * What the licence client sends to the licence server for one check.
 */
public interface ICilInfo {

	LicenseInfo.ConfigMode getConfigMode();

	/**
	 * @return the serial, empty for a trial
	 */
	String getKey();

	String getProductId();

	String getVersion();

	String getSystemId();
}
