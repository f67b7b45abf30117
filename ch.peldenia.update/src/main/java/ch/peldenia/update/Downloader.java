package ch.peldenia.update;

import ch.peldenia.api.download.IDownload;
import ch.peldenia.api.download.IProgressMonitor;
import ch.peldenia.api.download.IRunnableWithProgress;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches a download to its local path and reports every chunk, in bytes, to the progress monitor.
 * A cancel on the monitor stops the transfer and removes the partly written file.
 */
public final class Downloader implements IRunnableWithProgress {

	private static final int BUFFER_SIZE = 8192;

	private final IDownload fDownload;

	public Downloader(final IDownload download) {
		fDownload = download;
	}

	@Override
	public void run(final IProgressMonitor monitor) throws InterruptedException {
		final File target = new File(fDownload.getTargetPath());
		final String name = target.getName();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = fDownload.getUrl().openStream();
			out = new FileOutputStream(target);
			final byte[] buffer = new byte[BUFFER_SIZE];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (monitor.isCanceld()) {
					StreamUtil.close(out);
					out = null;
					target.delete();
					throw new InterruptedException(name);
				}
				out.write(buffer, 0, read);
				monitor.progress(read, name);
			}
		} catch (final IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			StreamUtil.close(in);
			StreamUtil.close(out);
		}
	}

}
