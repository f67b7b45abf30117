package ch.peldenia.cil;

import ch.peldenia.util.assertion.Assert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * The licence client. It takes the stored serial, or asks the user for one through the context, sends it with this
 * installation's id to the licence server and answers with the context's dialogs and a
 * {@link ICilManagerUIContext.Result}. Only an accepting answer of the server gives {@link ICilManagerUIContext.Result#start},
 * or a forced serial dialog that the user cancels, which leaves the running program as it is.
 * 
 * <p>
 * The server is asked by an HTTP POST of the form fields below to the address in the system property
 * {@value #SERVER_PROPERTY}, by default {@value #DEFAULT_SERVER}. Its answer is one line with the verdict (
 * <code>valid</code>, <code>revoked</code>, <code>inactive</code> or <code>otherDeactivated</code>); an accepting
 * answer goes on with <code>name=value</code> lines of what was granted.
 */
public final class CilManager {

	/** The system property with the licence server's address. */
	public static final String SERVER_PROPERTY = "ch.peldenia.cil.server"; //$NON-NLS-1$

	/** The licence server's address when the property is not set: this machine. */
	public static final String DEFAULT_SERVER = "http://127.0.0.1:48151/cil"; //$NON-NLS-1$

	private static final String SERIAL = "serial"; //$NON-NLS-1$
	private static final String SYSTEM_ID = "systemId"; //$NON-NLS-1$
	private static final String PRODUCT = "product"; //$NON-NLS-1$
	private static final String VERSION = "version"; //$NON-NLS-1$
	private static final String MODE = "mode"; //$NON-NLS-1$
	private static final String BETA = "beta"; //$NON-NLS-1$

	private static final String EDITION = "edition"; //$NON-NLS-1$
	private static final String TRIAL = "trial"; //$NON-NLS-1$
	private static final String LIGHT = "light"; //$NON-NLS-1$
	private static final String PAGE_COUNT = "pageCount"; //$NON-NLS-1$
	private static final String INSTALLER = "installer"; //$NON-NLS-1$
	private static final String UPDATE_SITES = "updateSites"; //$NON-NLS-1$

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private enum Verdict {
		valid, revoked, inactive, otherDeactivated;
	}

	/**
	 * Checks the licence of this installation.
	 * 
	 * @return {@link ICilManagerUIContext.Result#start} only if the licence server accepted the serial, or if a forced
	 *         serial dialog was cancelled
	 */
	public static ICilManagerUIContext.Result check(ICilManagerUIContext aContext) {
		Assert.assertParamNotNull(aContext, "context"); //$NON-NLS-1$
		return new CilManager(aContext, System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)).check();
	}

	private final ICilManagerUIContext fContext;
	private final String fServer;

	private CilManager(ICilManagerUIContext aContext, String aServer) {
		fContext = aContext;
		fServer = aServer;
	}

	private ICilManagerUIContext.Result check() {
		final IPortaInfo porta = fContext.getPortaInfo();
		String serial = porta.getSerial();
		boolean entered = false;

		if (fContext.isForceGetSerial() || serial == null || serial.trim().isEmpty()) {
			serial = fContext.getKeyFromUser();
			if (serial == null) {
				// a forced dialog asks in the program that runs on its start's check: no new serial leaves it running
				return fContext.isForceGetSerial() ? ICilManagerUIContext.Result.start : ICilManagerUIContext.Result.exit;
			}
			entered = true;
		}

		while (true) {
			final ICilInfo info = fContext.getInfo(serial, porta.getSystemId());
			final Properties answer = new Properties();
			final Verdict verdict;
			try {
				verdict = ask(info, answer);
			}
			catch (IOException e) {
				Assert.log(e, "Licence server not reached: " + fServer); //$NON-NLS-1$
				if (fContext.handleServerDown()) {
					continue;
				}
				return ICilManagerUIContext.Result.exit;
			}

			if (verdict == Verdict.valid) {
				final String edition = answer.getProperty(EDITION, ""); //$NON-NLS-1$
				porta.setLicense(info.getKey(), edition, Boolean.parseBoolean(answer.getProperty(TRIAL)),
					Boolean.parseBoolean(answer.getProperty(LIGHT)), parseInt(answer.getProperty(PAGE_COUNT)));
				if (entered) {
					fContext.showSuccess(edition);
				}
				return handleUpdates(answer);
			}

			final boolean again;
			if (verdict != null && !info.getKey().isEmpty()) {
				again = fContext.showSerialErrorDialog(info.getKey());
			}
			else {
				again = fContext.showLiceneseCheckFailed();
			}
			if (!again) {
				return ICilManagerUIContext.Result.exit;
			}
			serial = fContext.getKeyFromUser();
			if (serial == null) {
				return ICilManagerUIContext.Result.exit;
			}
			entered = true;
		}
	}

	private ICilManagerUIContext.Result handleUpdates(Properties aAnswer) {
		if (!fContext.isPerformUpdateCheck()) {
			return ICilManagerUIContext.Result.start;
		}
		final String installer = aAnswer.getProperty(INSTALLER, "").trim(); //$NON-NLS-1$
		if (!installer.isEmpty() && fContext.showPendingInstallerUpdate(installer)) {
			return ICilManagerUIContext.Result.exit;
		}
		final Collection<String> sites = new ArrayList<String>();
		for (String site : aAnswer.getProperty(UPDATE_SITES, "").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
			if (!site.trim().isEmpty()) {
				sites.add(site.trim());
			}
		}
		if (!sites.isEmpty() && fContext.performAutomaticUpdate(sites)) {
			return ICilManagerUIContext.Result.restart;
		}
		return ICilManagerUIContext.Result.start;
	}

	/**
	 * Sends the request and reads the answer's granted values into the given properties.
	 * 
	 * @return the server's verdict, <code>null</code> if the answer names none
	 */
	private Verdict ask(ICilInfo aInfo, Properties aGranted) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(fServer).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST"); //$NON-NLS-1$
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$

			final OutputStream out = connection.getOutputStream();
			try {
				out.write(createRequest(aInfo).getBytes(StandardCharsets.UTF_8));
			}
			finally {
				out.close();
			}

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Licence server answered " + connection.getResponseCode()); //$NON-NLS-1$
			}
			return readAnswer(connection.getInputStream(), aGranted);
		}
		finally {
			connection.disconnect();
		}
	}

	private String createRequest(ICilInfo aInfo) {
		final List<String> fields = new ArrayList<String>();
		fields.add(field(SERIAL, aInfo.getKey()));
		fields.add(field(SYSTEM_ID, aInfo.getSystemId()));
		fields.add(field(PRODUCT, aInfo.getProductId()));
		fields.add(field(VERSION, aInfo.getVersion()));
		fields.add(field(MODE, aInfo.getConfigMode().name()));
		fields.add(field(BETA, Boolean.toString(fContext.isBeta())));
		return String.join("&", fields); //$NON-NLS-1$
	}

	private static String field(String aName, String aValue) {
		return aName + '=' + URLEncoder.encode(aValue, StandardCharsets.UTF_8);
	}

	private static Verdict readAnswer(InputStream aIn, Properties aGranted) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(aIn, StandardCharsets.UTF_8));
		try {
			String line = reader.readLine();
			while (line != null && line.trim().isEmpty()) {
				line = reader.readLine();
			}
			if (line == null) {
				return null;
			}
			final Verdict verdict = toVerdict(line.trim());
			if (verdict == Verdict.valid) {
				final StringBuilder rest = new StringBuilder();
				for (String next = reader.readLine(); next != null; next = reader.readLine()) {
					rest.append(next).append('\n');
				}
				aGranted.load(new StringReader(rest.toString()));
			}
			return verdict;
		}
		finally {
			reader.close();
		}
	}

	private static Verdict toVerdict(String aWord) {
		for (Verdict verdict : Verdict.values()) {
			if (verdict.name().equals(aWord)) {
				return verdict;
			}
		}
		return null;
	}

	private static int parseInt(String aValue) {
		if (aValue == null) {
			return 0;
		}
		try {
			return Integer.parseInt(aValue.trim());
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}
}
