package ch.peldenia.api.download;

import java.io.IOException;

/**
 * A file to be fetched from a URL to a local path.
 */
public interface IDownload {

	/**
	 * The size of the file in bytes, as the server reports it.
	 */
	long getSize() throws IOException;

	/**
	 * The address the file is fetched from.
	 */
	java.net.URL getUrl();

	/**
	 * The local path the file is written to.
	 */
	String getTargetPath();

}
