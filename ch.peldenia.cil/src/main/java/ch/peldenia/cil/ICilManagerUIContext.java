package ch.peldenia.cil;

import java.util.Collection;

/**
 * The side of the licence check that belongs to the application: it supplies the stored licence data and the
 * request to send, asks the user for a serial and shows the outcome. {@link CilManager#check(ICilManagerUIContext)}
 * drives it.
 */
public interface ICilManagerUIContext {

	/**
	 * What the application does after a check.
	 */
	enum Result {
		/** The licence server accepted the licence, or a forced serial dialog was cancelled: the application goes on. */
		start,
		/** The check did not pass, or an installer is about to run: the application ends. */
		exit,
		/** An update was installed: the application starts again. */
		restart;
	}

	/**
	 * @return the request for the given serial and system id
	 */
	ICilInfo getInfo(String aKey, String aSystemId);

	/**
	 * @return the serial the user entered, an empty string to go on without one (trial), or <code>null</code> if
	 *         the user cancelled
	 */
	String getKeyFromUser();

	/**
	 * @return the licence data stored on this system
	 */
	IPortaInfo getPortaInfo();

	/**
	 * Tells the user that the licence server could not be reached.
	 * 
	 * @return <code>true</code> to ask the server again
	 */
	boolean handleServerDown();

	boolean isBeta();

	/**
	 * @return <code>true</code> if the user is asked for a serial even when one is stored: a check from within the
	 *         running program, which a cancelled serial dialog leaves running
	 */
	boolean isForceGetSerial();

	/**
	 * @return <code>true</code> if the updates the licence server names are offered
	 */
	boolean isPerformUpdateCheck();

	/**
	 * @return <code>true</code> if updates from the given sites were installed and the application must restart
	 */
	boolean performAutomaticUpdate(Collection<String> aUpdateSites);

	/**
	 * Tells the user that the licence check failed.
	 * 
	 * @return <code>true</code> to enter a serial again
	 */
	boolean showLiceneseCheckFailed();

	/**
	 * Offers the installer at the given address.
	 * 
	 * @return <code>true</code> if the installer runs and the application must end
	 */
	boolean showPendingInstallerUpdate(String aInstallerUrl);

	/**
	 * Tells the user that the licence server refused the given serial.
	 * 
	 * @return <code>true</code> to enter a serial again
	 */
	boolean showSerialErrorDialog(String aSerial);

	/**
	 * Tells the user that the entered serial was accepted for the given edition.
	 */
	void showSuccess(String aEdition);
}
