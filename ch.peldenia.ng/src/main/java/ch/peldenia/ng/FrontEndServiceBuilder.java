package ch.peldenia.ng;

import ch.peldenia.util.assertion.Assert;

import java.io.File;
import java.io.IOException;

import rx.Observable;

/**
 * Starts the preview front end: the external preview program, if it is installed, and the
 * connection to it.
 * <p>
 * The front end is reached over TCP at the address that the system property {@value #ADDRESS_KEY}
 * names ("host:port"), {@value #DEFAULT_ADDRESS} on this machine by default. An installed preview
 * program is started with that address as its argument and listens there.
 */
public final class FrontEndServiceBuilder {

	public static final String ADDRESS_KEY = "ch.peldenia.previewAddress"; //$NON-NLS-1$

	public static final String DEFAULT_ADDRESS = "127.0.0.1:48160"; //$NON-NLS-1$

	private final String fExecutablePathKey;

	/**
	 * @param executablePathKey
	 *            the system property that holds the path of the preview program
	 */
	public FrontEndServiceBuilder(final String executablePathKey) {
		fExecutablePathKey = executablePathKey;
	}

	/**
	 * Starts the front end and connects to it in the background. The front end's messages arrive
	 * on {@link FrontEndService#getFromFrontEnd()}, beginning with {@link FrontEndReady}.
	 * 
	 * @param pages
	 *            the pages the front end is to show
	 */
	public FrontEndService start(final Observable<ShowPageEvent> pages) {
		final String address = System.getProperty(ADDRESS_KEY, DEFAULT_ADDRESS);
		final int colon = address.lastIndexOf(':');
		Assert.assertParam(colon > 0, "no host:port in ", ADDRESS_KEY, ": ", address); //$NON-NLS-1$ //$NON-NLS-2$
		final String host = address.substring(0, colon);
		final int port = Integer.parseInt(address.substring(colon + 1));

		final FrontEndService service = new FrontEndService(host, port, startProgram(address), pages);
		service.start();
		return service;
	}

	/**
	 * @return the started preview program, <code>null</code> if it is not installed or does not
	 *         start; the front end is then expected to be running already
	 */
	private Process startProgram(final String address) {
		final String path = System.getProperty(fExecutablePathKey);
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			return new ProcessBuilder(path, address).inheritIO().start();
		} catch (final IOException e) {
			Assert.log(e, "The preview program could not be started: " + path); //$NON-NLS-1$
			return null;
		}
	}

}
