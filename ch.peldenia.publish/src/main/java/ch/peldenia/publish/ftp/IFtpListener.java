/*
 * Callback that receives byte counts during a transfer.
 */
package ch.peldenia.publish.ftp;

public interface IFtpListener {

	void bytesTransferred(long bytes);

}
