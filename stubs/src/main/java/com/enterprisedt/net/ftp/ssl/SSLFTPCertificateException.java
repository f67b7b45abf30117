/*
 * Stand-in for the FTPS classes of the commercial edition of edtFTPj (com.enterprisedt.net.ftp.ssl), which no
 * registry serves. The server's certificate did not pass the client's validation; the exception carries the
 * certificates the server presented.
 */
package com.enterprisedt.net.ftp.ssl;

import java.util.Vector;

import com.enterprisedt.net.ftp.FTPException;

public class SSLFTPCertificateException extends FTPException {

	private static final long serialVersionUID = 1L;

	private final Vector<SSLFTPCertificate> fCertificates;

	SSLFTPCertificateException(String message, Vector<SSLFTPCertificate> certificates) {
		super(message);
		fCertificates = certificates;
	}

	/**
	 * @return the server's certificate chain, the issuing authorities first and the server's own
	 *         certificate last
	 */
	public Vector<SSLFTPCertificate> getCertificates() {
		return fCertificates;
	}
}
