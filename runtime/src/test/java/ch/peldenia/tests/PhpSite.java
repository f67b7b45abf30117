package ch.peldenia.tests;

import java.io.File;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * A generated site served by Debian's PHP (php -S on a free loopback port), asked as a browser asks: with its own
 * cookies, without following redirects unless asked to.
 */
public final class PhpSite implements AutoCloseable {

	private final Process fServer;

	private final String fBase;

	/** Serves the folder, with the php options given (such as "-d", "sendmail_path=..."). */
	public PhpSite(File pFolder, String... pOptions) throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		fBase = "http://127.0.0.1:" + port + "/";
		List<String> command = new ArrayList<>(List.of("php", "-S", "127.0.0.1:" + port, "-t", pFolder.getPath()));
		command.addAll(1, List.of(pOptions));
		fServer = new ProcessBuilder(command)
				.redirectErrorStream(true).redirectOutput(new File(pFolder.getParentFile(), "php.log")).start();
		Ui.waitFor("php to serve " + pFolder, () -> {
			try (java.net.Socket socket = new java.net.Socket("127.0.0.1", port)) {
				return true;
			} catch (java.io.IOException e) {
				return null;
			}
		});
	}

	/** A browser of its own, with its own cookies. */
	public HttpClient browser() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	/** A browser of its own, with its own cookies, that follows redirects. */
	public HttpClient followingBrowser() {
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build();
	}

	public HttpResponse<String> get(HttpClient pBrowser, String pPath) throws Exception {
		return pBrowser.send(HttpRequest.newBuilder(URI.create(fBase + pPath)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	/** Posts the form's names and values. */
	public HttpResponse<String> post(HttpClient pBrowser, String pPath, String... pNameValues) throws Exception {
		StringJoiner form = new StringJoiner("&");
		for (int i = 0; i < pNameValues.length; i += 2) {
			form.add(URLEncoder.encode(pNameValues[i], StandardCharsets.UTF_8) + "="
					+ URLEncoder.encode(pNameValues[i + 1], StandardCharsets.UTF_8));
		}
		return pBrowser.send(HttpRequest.newBuilder(URI.create(fBase + pPath))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Override
	public void close() {
		fServer.destroy();
	}
}
