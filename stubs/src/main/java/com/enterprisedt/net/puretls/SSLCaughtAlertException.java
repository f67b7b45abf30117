/*
 * Stand-in for com.enterprisedt.net.puretls.SSLCaughtAlertException of the commercial edition of edtFTPj,
 * which no registry serves: the TLS handshake of an FTPS connection failed, the server having ended it
 * with an alert (such as a protocol version or cipher suite it does not accept).
 */
package com.enterprisedt.net.puretls;

import javax.net.ssl.SSLException;

public class SSLCaughtAlertException extends SSLException {

	private static final long serialVersionUID = 1L;

	public SSLCaughtAlertException(String message, Throwable cause) {
		super(message, cause);
	}
}
