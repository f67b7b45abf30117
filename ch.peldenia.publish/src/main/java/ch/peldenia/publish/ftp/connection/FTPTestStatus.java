/*
 * Outcome of one connection test; unknown marks a test that has not been reported yet.
 */
package ch.peldenia.publish.ftp.connection;

public enum FTPTestStatus {

	success, error, warning, unknown

}
