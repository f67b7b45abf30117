/*
 * Stands in for the maker's update site, the web server that the installer of a new release and its release
 * information are downloaded from (ch.peldenia.update.Download and Downloader, and the release information page that
 * ch.peldenia.update.VersionUtil names). This stand-in serves one placeholder installer of INSTALLER_SIZE bytes, which
 * installs nothing, at /updates/setup.exe and a short release information page at /updates/setup.html. It listens on
 * this machine's loopback address only.
 *
 * Start it with: java ch.peldenia.update.site.UpdateSiteStandIn [port]   (port 48152 by default; the installer's
 * address is then http://127.0.0.1:48152/updates/setup.exe, the address the licence answer names for an update).
 */
package ch.peldenia.update.site;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class UpdateSiteStandIn {

	public static final int DEFAULT_PORT = 48152;

	public static final int INSTALLER_SIZE = 256 * 1024;

	private static final String INSTALLER_PATH = "/updates/setup.exe"; //$NON-NLS-1$
	private static final String RELEASE_INFO_PATH = "/updates/setup.html"; //$NON-NLS-1$
	private static final String RELEASE_INFO = "<html><body><p>Release information of the stand-in update site."
			+ "</p></body></html>\n"; //$NON-NLS-1$

	/**
	 * Starts a stand-in on the loopback address.
	 * 
	 * @param aPort
	 *            the port, 0 for any free one
	 */
	public static UpdateSiteStandIn start(int aPort) throws IOException {
		return new UpdateSiteStandIn(aPort);
	}

	public static void main(String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final UpdateSiteStandIn site = start(port);
		System.out.println("Update site stand-in, installer at " + site.getInstallerUrl()); //$NON-NLS-1$
	}

	private final HttpServer fServer;

	private UpdateSiteStandIn(int aPort) throws IOException {
		fServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
		fServer.createContext(INSTALLER_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange aExchange) throws IOException {
				answer(aExchange, new byte[INSTALLER_SIZE], "application/octet-stream"); //$NON-NLS-1$
			}
		});
		fServer.createContext(RELEASE_INFO_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange aExchange) throws IOException {
				answer(aExchange, RELEASE_INFO.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8"); //$NON-NLS-1$
			}
		});
		fServer.start();
	}

	/**
	 * @return the address of the placeholder installer
	 */
	public String getInstallerUrl() {
		return "http://127.0.0.1:" + getPort() + INSTALLER_PATH; //$NON-NLS-1$
	}

	public int getPort() {
		return fServer.getAddress().getPort();
	}

	public void stop() {
		fServer.stop(0);
	}

	/**
	 * Answers GET with the body and HEAD with its length only.
	 */
	private static void answer(HttpExchange aExchange, byte[] aBody, String aContentType) throws IOException {
		aExchange.getResponseHeaders().set("Content-Type", aContentType); //$NON-NLS-1$
		if ("HEAD".equals(aExchange.getRequestMethod())) { //$NON-NLS-1$
			aExchange.getResponseHeaders().set("Content-Length", Integer.toString(aBody.length)); //$NON-NLS-1$
			aExchange.sendResponseHeaders(200, -1);
			aExchange.close();
			return;
		}
		aExchange.sendResponseHeaders(200, aBody.length);
		final OutputStream out = aExchange.getResponseBody();
		try {
			out.write(aBody);
		}
		finally {
			out.close();
		}
	}

}
