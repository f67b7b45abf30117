/*
 * Stand-in for the FTPS classes of the commercial edition of edtFTPj (com.enterprisedt.net.ftp.ssl), which no
 * registry serves. Validates the certificate chain of an FTPS server during the TLS handshake: the length of the
 * chain (checkChainLength, which subclasses narrow), the common name of the server's certificate
 * when one is expected, the certificate's validity period, and that the chain leads to a trusted
 * certificate authority. The client trusts no authority, as no root certificate is ever loaded into
 * it, so a chain that passes the other checks is still refused: a server's certificate is taken only
 * once the user has seen it and turned the validation off.
 */
package com.enterprisedt.net.ftp.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class SSLFTPStandardValidator {

	private final String fCommonName;

	/**
	 * A validator that expects no particular common name.
	 */
	public SSLFTPStandardValidator() {
		this(null);
	}

	/**
	 * @param commonName
	 *            the common name (CN) the server's certificate must have
	 */
	public SSLFTPStandardValidator(String commonName) {
		fCommonName = commonName;
	}

	/**
	 * @return whether a chain of the given number of certificates is accepted; any number is
	 */
	protected boolean checkChainLength(int chainLength) {
		return true;
	}

	/**
	 * @param chain
	 *            the server's chain, its own certificate first
	 * @throws CertificateException
	 *             naming the first check the chain fails
	 */
	void validate(X509Certificate[] chain) throws CertificateException {
		if (!checkChainLength(chain.length)) {
			throw new CertificateException("The certificate chain of " + chain.length //$NON-NLS-1$
					+ " certificates is longer than allowed"); //$NON-NLS-1$
		}
		X509Certificate server = chain[0];
		if (fCommonName != null && !fCommonName.isEmpty()) {
			String commonName = new SSLFTPCertificate(server).getSubjectName().getCommonName();
			if (!fCommonName.equalsIgnoreCase(commonName)) {
				throw new CertificateException("The certificate is made out to " + commonName + ", not to " //$NON-NLS-1$ //$NON-NLS-2$
						+ fCommonName);
			}
		}
		server.checkValidity();
		throw new CertificateException("The certificate authority " //$NON-NLS-1$
				+ chain[chain.length - 1].getIssuerX500Principal().getName() + " is not trusted"); //$NON-NLS-1$
	}
}
