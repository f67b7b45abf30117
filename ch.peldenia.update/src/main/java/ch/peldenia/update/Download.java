package ch.peldenia.update;

import ch.peldenia.api.download.IDownload;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A file on the update site and the local path it is downloaded to.
 */
public final class Download implements IDownload {

	private static final String HEAD = "HEAD"; //$NON-NLS-1$

	private final URL fUrl;
	private final String fTargetPath;

	public Download(final URL url, final String targetPath) {
		fUrl = url;
		fTargetPath = targetPath;
	}

	/**
	 * Asks the server for the length of the file without fetching it.
	 * 
	 * @return the length in bytes, -1 if the server does not tell it
	 */
	@Override
	public long getSize() throws IOException {
		final URLConnection connection = fUrl.openConnection();
		if (connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).setRequestMethod(HEAD);
		}
		try {
			return connection.getContentLengthLong();
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	@Override
	public String getTargetPath() {
		return fTargetPath;
	}

	@Override
	public URL getUrl() {
		return fUrl;
	}

}
