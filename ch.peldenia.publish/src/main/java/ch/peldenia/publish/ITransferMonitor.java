/*
 * Receives the running byte count of a transfer as it progresses.
 */
package ch.peldenia.publish;

public interface ITransferMonitor {

	void bytesTransferred(long value);
}
