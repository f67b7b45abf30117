/*
 * Stands in for the Apache HTTP server that the program ships in its bundle ch.peldenia.apache.core
 * (Apache/peldenia_apache.exe) and that ch.peldenia.core.services.apache.ApacheService starts with the httpd.conf it
 * writes for the open project, to serve the generated site and the help on localhost. This stand-in reads the
 * directives of that file that the program sets (Listen, DocumentRoot, Alias, PidFile) and serves the files on
 * 127.0.0.1 over HTTP; "stop" ends the server whose process id the PidFile holds. The bundle's
 * Apache/peldenia_apache.exe runs it: "peldenia_apache.exe -f CONF" starts, "-f CONF -k shutdown" stops.
 *
 * Run: java ch.peldenia.apache.server.ApacheStandIn start|stop CONF
 */
package ch.peldenia.apache.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ApacheStandIn {

	private static final Pattern DIRECTIVE = Pattern.compile("\\s*(\\w+)\\s+(.*?)\\s*");
	private static final Pattern VALUE = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) throws Exception {
		Map<String, Path> aliases = new LinkedHashMap<>();
		int port = 0;
		Path pidFile = null;
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			Matcher m = DIRECTIVE.matcher(line);
			if (!m.matches() || line.trim().startsWith("#")) {
				continue;
			}
			List<String> values = new ArrayList<>();
			Matcher v = VALUE.matcher(m.group(2));
			while (v.find()) {
				values.add(v.group(1) != null ? v.group(1) : v.group(2));
			}
			switch (m.group(1)) {
				case "Listen":
					port = Integer.parseInt(values.get(0).replaceFirst("^.*:", ""));
					break;
				case "DocumentRoot":
					aliases.put("/", Paths.get(values.get(0)));
					break;
				case "Alias":
					aliases.put(values.get(0).endsWith("/") ? values.get(0) : values.get(0) + "/", Paths.get(values.get(1)));
					break;
				case "PidFile":
					pidFile = Paths.get(values.get(0));
					break;
				default:
			}
		}
		if (args[0].equals("stop")) {
			long pid = Long.parseLong(new String(Files.readAllBytes(pidFile), StandardCharsets.US_ASCII).trim());
			ProcessHandle.of(pid).ifPresent(ProcessHandle::destroy);
			Files.deleteIfExists(pidFile);
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// the longest alias first, "/" (the document root) last
		aliases.entrySet().stream().sorted((a, b) -> b.getKey().length() - a.getKey().length())
				.forEach(e -> server.createContext(e.getKey(), exchange -> serve(exchange, e.getKey(), e.getValue())));
		server.start();
		Files.createDirectories(pidFile.getParent());
		Files.write(pidFile, Long.toString(ProcessHandle.current().pid()).getBytes(StandardCharsets.US_ASCII));
	}

	private static void serve(HttpExchange pExchange, String pAlias, Path pRoot) throws IOException {
		String path = URLDecoder.decode(pExchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
		Path file = pRoot.resolve(path.substring(Math.min(pAlias.length(), path.length()))).normalize();
		if (Files.isDirectory(file)) {
			file = file.resolve("index.html");
		}
		if (!file.startsWith(pRoot.normalize()) || !Files.isRegularFile(file)) {
			pExchange.sendResponseHeaders(404, -1);
			pExchange.close();
			return;
		}
		String type = Files.probeContentType(file);
		pExchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		pExchange.sendResponseHeaders(200, Files.size(file));
		try (OutputStream out = pExchange.getResponseBody()) {
			Files.copy(file, out);
		}
	}

	private ApacheStandIn() {
	}
}
