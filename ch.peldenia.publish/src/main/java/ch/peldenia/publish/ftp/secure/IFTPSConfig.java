/*
 * Settings for secure FTP, plus the callback for certificate errors.
 */
package ch.peldenia.publish.ftp.secure;

public interface IFTPSConfig {

	/**
	 * Shared default with no authentication, an empty common name, a key chain length of 2, no
	 * automatic certificate acceptance and no forced disconnect.
	 */
	public static IFTPSConfig sFTPSConfigAuthNone = new FTPSConfigAdapter();

	/**
	 * Public and not final, so an implementer can extend it and override only the settings it
	 * needs; its onAuthError ignores the error and leaves the retry flag untouched.
	 */
	static class FTPSConfigAdapter implements IFTPSConfig {

		public AuthType getAuthType() {
			return AuthType.authNone;
		}

		public String getCommonName() {
			return "";
		}

		public Integer getFTPSKeyChainLenght() {
			return 2;
		}

		public boolean isFTPSAlwaysAcceptCertificate() {
			return false;
		}

		public boolean isFTPSForceDisconnect() {
			return false;
		}

		public void onAuthError(final IAuthError authError) {
		}

	}

	AuthType getAuthType();

	String getCommonName();

	Integer getFTPSKeyChainLenght();

	boolean isFTPSAlwaysAcceptCertificate();

	boolean isFTPSForceDisconnect();

	void onAuthError(IAuthError authError);

}
