/*
 * Stands in for the external preview program (the preview window that the program starts beside the workbench and
 * talks to over TCP through ch.peldenia.ng.FrontEndService). This stand-in draws nothing: it listens on this
 * machine's loopback address, greets every connection with "READY", prints every line the program sends
 * ("SHOW_PAGE url") and sends every line typed on its standard input ("GENERATE_PAGE url",
 * "PAGE_TITLE_SELECTED pageId", "PARAGRAPH_SELECTED paragraphId") to the program.
 *
 * Start it with: java ch.peldenia.ng.preview.PreviewFrontEndStandIn [port]   (port 48160 by default, the program's
 * default address 127.0.0.1:48160; the program's system property ch.peldenia.previewAddress names another).
 */
package ch.peldenia.ng.preview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PreviewFrontEndStandIn {

	public static final int DEFAULT_PORT = 48160;

	private static final String READY = "READY"; //$NON-NLS-1$

	/**
	 * Starts a stand-in on the loopback address.
	 * 
	 * @param aPort
	 *            the port, 0 for any free one
	 */
	public static PreviewFrontEndStandIn start(int aPort) throws IOException {
		return new PreviewFrontEndStandIn(aPort);
	}

	public static void main(String[] args) throws IOException {
		final int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		final PreviewFrontEndStandIn frontEnd = start(port);
		System.out.println("Preview front end stand-in at 127.0.0.1:" + frontEnd.getPort()); //$NON-NLS-1$
		final BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = console.readLine()) != null) {
			frontEnd.send(line);
		}
	}

	private final ServerSocket fServer;
	private final BlockingQueue<String> fReceived = new LinkedBlockingQueue<String>();
	private Writer fWriter;

	private PreviewFrontEndStandIn(int aPort) throws IOException {
		fServer = new ServerSocket(aPort, 1, InetAddress.getLoopbackAddress());
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "preview front end stand-in"); //$NON-NLS-1$
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return fServer.getLocalPort();
	}

	/**
	 * @return the next line the program sent, <code>null</code> if none came within the time
	 */
	public String nextReceived(long aTimeoutMillis) throws InterruptedException {
		return fReceived.poll(aTimeoutMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Sends a line to the connected program; nothing happens while none is connected.
	 */
	public synchronized void send(String aLine) throws IOException {
		if (fWriter == null) {
			return;
		}
		fWriter.write(aLine + "\n"); //$NON-NLS-1$
		fWriter.flush();
	}

	public void stop() throws IOException {
		fServer.close();
	}

	/**
	 * Serves one connection after the other until stopped.
	 */
	private void serve() {
		while (!fServer.isClosed()) {
			try (Socket socket = fServer.accept()) {
				synchronized (this) {
					fWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				}
				send(READY);
				final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(),
						StandardCharsets.UTF_8));
				String line;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					fReceived.add(line);
				}
			}
			catch (IOException e) {
				// the connection or the stand-in was closed
			}
			finally {
				synchronized (this) {
					fWriter = null;
				}
			}
		}
	}

}
