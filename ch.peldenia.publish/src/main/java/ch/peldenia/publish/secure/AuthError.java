/*
 * Carries the certificate details of a failed TLS check together with a mutable retry choice.
 */
package ch.peldenia.publish.secure;

import ch.peldenia.publish.ftp.secure.IAuthError;
import ch.peldenia.publish.ftp.secure.ISSLCertficateInfo;

public final class AuthError implements IAuthError {

	private final ISSLCertficateInfo fCertificateInfo;
	/**
	 * Starts false, so a handler that never calls setRetry means no retry.
	 */
	private boolean fRetry;

	public AuthError(final ISSLCertficateInfo certificateInfo) {
		fCertificateInfo = certificateInfo;
	}

	public ISSLCertficateInfo getCertInfo() {
		return fCertificateInfo;
	}

	/**
	 * Not part of IAuthError, so reading the choice needs the concrete AuthError type.
	 */
	public boolean isRetry() {

		return fRetry;
	}

	public void setRetry(final boolean retry) {
		fRetry = retry;

	}

}
