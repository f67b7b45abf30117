/*
 * A single-method hook that opens a connection; it declares no checked exceptions.
 */
package ch.peldenia.publish.ftp.secure;

public interface IFTPConnector {
	void connect();

}
