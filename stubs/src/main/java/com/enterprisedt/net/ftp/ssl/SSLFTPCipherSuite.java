/*
 * Stand-in for the FTPS classes of the commercial edition of edtFTPj (com.enterprisedt.net.ftp.ssl), which no
 * registry serves. A TLS cipher suite an FTPS client may offer, by its name in Java's TLS (JSSE).
 */
package com.enterprisedt.net.ftp.ssl;

public final class SSLFTPCipherSuite {

	public static final SSLFTPCipherSuite TLS_DHE_RSA_WITH_AES_128_CBC_SHA = new SSLFTPCipherSuite(
			"TLS_DHE_RSA_WITH_AES_128_CBC_SHA"); //$NON-NLS-1$
	public static final SSLFTPCipherSuite TLS_DHE_RSA_WITH_AES_256_CBC_SHA = new SSLFTPCipherSuite(
			"TLS_DHE_RSA_WITH_AES_256_CBC_SHA"); //$NON-NLS-1$
	public static final SSLFTPCipherSuite TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA = new SSLFTPCipherSuite(
			"SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA"); //$NON-NLS-1$

	private final String fName;

	private SSLFTPCipherSuite(String name) {
		fName = name;
	}

	/**
	 * @return the suite's name in Java's TLS
	 */
	String getName() {
		return fName;
	}

	@Override
	public String toString() {
		return fName;
	}
}
