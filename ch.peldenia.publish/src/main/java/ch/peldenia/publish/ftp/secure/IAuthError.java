/*
 * A certificate failure handed to a handler, which chooses whether to retry through setRetry.
 */
package ch.peldenia.publish.ftp.secure;

public interface IAuthError {

	ISSLCertficateInfo getCertInfo();

	void setRetry(boolean retry);
}
