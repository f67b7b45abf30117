/*
 * Stands in for the maker's licence server, the web service that the licence client (ch.peldenia.cil.CilManager)
 * asks over HTTP whether a serial, or a trial, may run on an installation. This stand-in grants nothing: it
 * answers every request with the refusal "inactive". It listens on this machine's loopback address only.
 *
 * Start it with: java ch.peldenia.cil.server.LicenseServerStandIn [port]   (port 48151 by default, the client's
 * default address http://127.0.0.1:48151/cil; the client's system property ch.peldenia.cil.server names another).
 */
package ch.peldenia.cil.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class LicenseServerStandIn {

	public static final int DEFAULT_PORT = 48151;

	private static final String PATH = "/cil"; //$NON-NLS-1$
	private static final String REFUSAL = "inactive\n"; //$NON-NLS-1$

	/**
	 * Starts a stand-in on the loopback address.
	 * 
	 * @param aPort
	 *            the port, 0 for any free one
	 */
	public static LicenseServerStandIn start(int aPort) throws IOException {
		return new LicenseServerStandIn(aPort);
	}

	public static void main(String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final LicenseServerStandIn server = start(port);
		System.out.println("Licence server stand-in (refuses every request) at " + server.getAddress()); //$NON-NLS-1$
	}

	private final HttpServer fServer;

	private LicenseServerStandIn(int aPort) throws IOException {
		fServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), aPort), 0);
		fServer.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange aExchange) throws IOException {
				refuse(aExchange);
			}
		});
		fServer.start();
	}

	/**
	 * @return the address the licence client is to be pointed at
	 */
	public String getAddress() {
		return "http://127.0.0.1:" + getPort() + PATH; //$NON-NLS-1$
	}

	public int getPort() {
		return fServer.getAddress().getPort();
	}

	public void stop() {
		fServer.stop(0);
	}

	private static void refuse(HttpExchange aExchange) throws IOException {
		final InputStream in = aExchange.getRequestBody();
		try {
			while (in.read() != -1) {
				// the request is read and not looked at: every request is refused
			}
		}
		finally {
			in.close();
		}
		final byte[] answer = REFUSAL.getBytes(StandardCharsets.UTF_8);
		aExchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		aExchange.sendResponseHeaders(200, answer.length);
		final OutputStream out = aExchange.getResponseBody();
		try {
			out.write(answer);
		}
		finally {
			out.close();
		}
	}
}
