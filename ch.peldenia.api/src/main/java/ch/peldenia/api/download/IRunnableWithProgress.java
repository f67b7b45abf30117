package ch.peldenia.api.download;

/**
 * A long running task that reports its progress and stops when the monitor is canceled.
 */
public interface IRunnableWithProgress {

	void run(IProgressMonitor monitor) throws InterruptedException;

}
