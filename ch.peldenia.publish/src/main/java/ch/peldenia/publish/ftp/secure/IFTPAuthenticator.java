/*
 * Contract for securing an FTP session and exposing the server certificate.
 */
package ch.peldenia.publish.ftp.secure;

public interface IFTPAuthenticator {

	/**
	 * A do-nothing implementation whose getCertificateInfo returns null, so callers must handle a
	 * missing certificate.
	 */
	static public IFTPAuthenticator NULL_AUTHENTICATOR = new IFTPAuthenticator() {

		@Override
		public void auth() {
		}

		@Override
		public ISSLCertficateInfo getCertificateInfo() {
			return null;
		}

		@Override
		public void loadServerCertificate() throws Exception {
		}
	};

	void auth() throws Exception;

	ISSLCertficateInfo getCertificateInfo();

	void loadServerCertificate() throws Exception;

}
