/*
 * Authentication modes for the FTP connection: none, or TLS.
 */
package ch.peldenia.publish.ftp.secure;

public enum AuthType {
	authNone, authTLS
}
