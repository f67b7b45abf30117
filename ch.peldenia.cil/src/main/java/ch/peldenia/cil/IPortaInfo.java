package ch.peldenia.cil;

import java.util.Date;

/**
 * The licence data stored on this system: the installation's id and first start, and what the licence server
 * granted at the last accepted check.
 */
public interface IPortaInfo {

	/**
	 * @return the stored serial, or <code>null</code> if none has been accepted yet
	 */
	String getSerial();

	/**
	 * @return the id of this installation
	 */
	String getSystemId();

	/**
	 * @return the date of the first start of this installation
	 */
	Date getInitialStartDate();

	/**
	 * @return the granted edition's name, empty if none has been granted
	 */
	String getEdition();

	/**
	 * @return <code>true</code> unless the licence server granted a full licence
	 */
	boolean isTrialMode();

	boolean isLight();

	/**
	 * @return the number of pages the granted edition generates in full, 0 if it names none
	 */
	int getPageCountAsInt();

	/**
	 * Stores what the licence server granted for the given serial.
	 */
	void setLicense(String aSerial, String aEdition, boolean aTrialMode, boolean aLight, int aPageCount);
}
