/*
 * Tests an FTP account for hosting: testConnection connects, proposes a server path if none is
 * given, and creates and inspects the remote directory. It then uploads a PHP script from the
 * bundle, fetches it from the given host over HTTP or HTTPS, and reads six output lines to judge
 * the PHP version and extensions. All steps record into one FTPTestResult. An exception that
 * escapes a step becomes a common error and skips the later steps. There are also helpers that
 * parse raw listing lines.
 */
package ch.peldenia.publish.ftp.connection;

import ch.peldenia.publish.Activator;
import ch.peldenia.publish.PublishException;
import ch.peldenia.publish.ftp.edtftpj.FtpEdtftpJAdapter;
import ch.peldenia.publish.ftp.secure.IFTPSConfig;
import ch.peldenia.publish.nls.Messages;
import ch.peldenia.util.ReflectionUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.net.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.osgi.framework.Bundle;

public final class FtpUtil {

	private static final String PROPERTY_USER_AGENT_PELDENIA = "peldenia Desktop-CMS"; //$NON-NLS-1$
	private static final String PROPERTY_USER_AGENT = "user-agent"; //$NON-NLS-1$
	private static final String PROPERTY_ACCEPT_TEXT_HTML = "text/html"; //$NON-NLS-1$
	private static final String PROPERTY_ACCEPT = "accept"; //$NON-NLS-1$

	private static final String WINDOWS_DIR_NAME = "<dir>"; //$NON-NLS-1$
	/**
	 * Resource path of the script inside this class's package, computed once when the class loads.
	 */
	private static final String PATH_TO_SCRIPT = getScriptPath();

	/**
	 * Candidate web root names, tried in this order by getDir; the first one present wins.
	 */
	private static final String[] sDirs = new String[] {"httpdocs", "htdocs", "html", "httpsdocs", "public_html", "public", "webseiten"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	/**
	 * Major, minor and maintenance numbers followed by anything, so "5.2.17-log" gives 5, 2 and
	 * 17.
	 */
	private static Pattern sPHPVersionPattern = Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*).*"); //$NON-NLS-1$

	/**
	 * Only the first character, a digit, is captured; testPHPExtension treats 1 as present.
	 */
	private static Pattern sExtensionPattern = Pattern.compile("(\\d).*"); //$NON-NLS-1$


	/**
	 * Checks the current remote listing and returns "" when no candidate name is present.
	 */
	public static String getDir(final FtpEdtftpJAdapter adapter) throws PublishException {
		final Set<String> files = new HashSet<String>(adapter.list());
		for (final String dir : sDirs) {
			if (files.contains(dir)) return dir;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the text after the last space, or the whole string when it has no space, because -1
	 * + 1 is 0.
	 */
	public static String getName(final String string) {
		return string.substring(string.lastIndexOf(" ") + 1); //$NON-NLS-1$
	}

	/**
	 * Checks a raw listing line: either a unix style line starting with 'd'
	 * or a windows style line containing the "&lt;dir&gt;" marker before the name.
	 */
	public static boolean isDir(final String rawName, final String name) {
		final char chr = rawName.charAt(0);
		final String dirName = getName(rawName);
		// A unix line starting with 'd' is a directory unless its name starts with "." and is
		// shorter than 3 characters. This excludes "." and "..", while ".git" still counts.
		boolean result = chr == 'd' && (!dirName.startsWith(".") || dirName.length() >= 3); //$NON-NLS-1$
		if (!result) {
			// Otherwise a line counts when "<dir>", matched without case, appears before the name,
			// as in "10:00AM <DIR> img". If the name is not found, index is -1 and the search also
			// gives -1.
			final int index = rawName.indexOf(name);
			final int index2 = rawName.toLowerCase().lastIndexOf(WINDOWS_DIR_NAME, index);
			result = index2 > -1;
		}
		return result;
	}


	/**
	 * The adapter is disconnected in every case. On an exception the result keeps what earlier
	 * steps recorded plus a common error.
	 */
	public static FTPTestResult testConnection(final String ftpHost, final int ftpPort, final String user,
			final String password, final String host, final String serverPath, final IFTPSConfig ftpsConfig) {
		final FTPTestResult result = new FTPTestResult();
		result.setServerPath(serverPath);
		final FtpEdtftpJAdapter adapter = new FtpEdtftpJAdapter(ftpHost, ftpPort, user, password, ftpsConfig);
		try {
			adapter.connect();
			result.addSuccess(FTPTest.connect, Messages.pub_49);
			// Runs after connect because it lists the remote directory.
			setServerPathProposal(serverPath, result, adapter);
			// Comes after the proposal so the remote-dir step uses the proposed path.
			createAndTestRemoteDir(adapter, result);
			testPHP(adapter, result, host);
		} catch (final Exception e) {
			result.addError(FTPTest.common, Messages.pub_50
					+ e.getLocalizedMessage());
			return result;
		} finally {
			disconnet(adapter);
		}
		return result;
	}

	public static void testPHP(final FtpEdtftpJAdapter adapter, final FTPTestResult result,
			final String host) {
		// Milliseconds since the epoch keep repeated runs from reusing a script name.
		final String filename = new Date().getTime() + "." + "php"; //$NON-NLS-1$ //$NON-NLS-2$
		BufferedReader reader = null;

		try {
			reader = uploadPHPScript(filename, host, adapter, result);
			// null means the upload or fetch failed, and that failure is already recorded.
			if (reader == null) return;
			try {
				testPHP(result, reader);
			} finally {
				// Once a reader exists, the remote script is deleted even if reading its output
				// throws.
				deleteFile(adapter, filename, result);
			}
		} catch (final IOException e) {
			result.addError(FTPTest.common,  Messages.pub_51
					+ e.getLocalizedMessage());
		} finally {
			StreamUtil.close(reader);
		}

	}


	private static void createAndTestRemoteDir(final FtpEdtftpJAdapter adapter, final FTPTestResult result) {
		try {
			adapter.makeDirsIfNotExists(result.getServerPath());
			// An empty listing is reported as success and any entry as a warning.
			if (adapter.list().size() == 0)
				result.addSuccess(FTPTest.remoteDir, Messages.pub_52);
			else
				result.addWarning(FTPTest.remoteDir, Messages.pub_53);
		} catch (final PublishException e) {
			result.addError(FTPTest.remoteDir, Messages.pub_54
					+ e.getLocalizedMessage());
		}
	}

	private static void deleteFile(final FtpEdtftpJAdapter adapter,
			final String filename, final FTPTestResult result) {
		adapter.deleteFile(filename);
	}

	/**
	 * A disconnect failure is only logged so it cannot replace the test outcome.
	 */
	private static void disconnet(final FtpEdtftpJAdapter adapter) {
		try {
			adapter.disconnect();
		} catch (final PublishException e) {
			Assert.log(e);
		}
	}

	private static String getScriptPath() {
		return "/" + ReflectionUtil.getPackageNameAsJavaPath(FtpUtil.class) + "phpVersion.php"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static URLConnection openHTTPSConnection(final URL url) throws IOException,
			GeneralSecurityException {
		return url.openConnection();
	}

	/**
	 * Unlike openStream, this sets no accept or user-agent header and logs nothing; null tells the
	 * caller it failed.
	 */
	private static InputStream openHTTPSStream(final String hostAddress) {
		try {
			final URL url = new URL(hostAddress);
			return openHTTPSConnection(url).getInputStream();
		} catch (final Exception e) {
			// the caller reports the failed connection
		}
		return null;
	}

	/**
	 * Sends a text/html accept header and a fixed user-agent. A failure is logged and null is
	 * returned.
	 */
	private static InputStream openStream(final String hostAddress) {
		try {
			final URL url = new URL(hostAddress);
			final URLConnection con = url.openConnection();
			con.setRequestProperty(PROPERTY_ACCEPT, PROPERTY_ACCEPT_TEXT_HTML);
			con.setRequestProperty(PROPERTY_USER_AGENT, PROPERTY_USER_AGENT_PELDENIA);
			return con.getInputStream();
		} catch (final Exception e) {
			Assert.log(e);
		}
		return null;
	}

	private static InputStream openStreamByProtocol(final String hostAddress) {
		if (hostAddress.startsWith("https://")) { //$NON-NLS-1$
			return openHTTPSStream(hostAddress);
		}
		return openStream(hostAddress);
	}

	private static void setServerPathProposal(String serverPath, final FTPTestResult result,
			final FtpEdtftpJAdapter adapter) {
		// Only a null or empty path triggers the proposal, and the proposal may itself be "" when
		// no candidate exists.
		if (serverPath == null || serverPath.isEmpty()) {
			serverPath = getDir(adapter);
			result.setServerPath(serverPath);
		}
	}

	private static void testGDLib(final String gdLib, final FTPTestResult result) {
		testPHPExtension(gdLib, result, FTPTest.gdlib, Messages.pub_56, Messages.pub_42);
	}

	private static void testIconv(final String iconv, final FTPTestResult result) {
		testPHPExtension(iconv, result, FTPTest.iconv, Messages.pub_72, Messages.pub_73);
	}

	private static void testMbString(final String mbString, final FTPTestResult result) {
		testPHPExtension(mbString, result, FTPTest.mbstring, Messages.pub_57, Messages.pub_43);
	}

	private static void testPCRE(final String pcreTestResult, final FTPTestResult result) {
		testPHPExtension(pcreTestResult, result, FTPTest.pcre, Messages.pub_67, Messages.pub_68);
	}

	/**
	 * Lines are matched to checks by position: version, gd, mbstring, sqlite, pcre, then iconv.
	 */
	private static void testPHP(final FTPTestResult result, final BufferedReader reader) throws IOException {
		testPHPVersion(reader.readLine(), result);
		testGDLib(reader.readLine(), result);
		testMbString(reader.readLine(), result);
		testSQLite(reader.readLine(), result);
		testPCRE(reader.readLine(), result);
		testIconv(reader.readLine(), result);
	}

	private static void testPHPExtension(final String extension, final FTPTestResult result ,
			final FTPTest test, final String successMessage, final String errorMessage) {
		final Matcher matcher = sExtensionPattern.matcher(extension);
		// Only the first digit is read, so "1" and "1 enabled" succeed while "0" or "" give an
		// error.
		if (matcher.matches() && Integer.parseInt(matcher.group(1)) == 1) {
			result.addSuccess(test, successMessage);
		} else {
			result.addError(test, errorMessage);
		}
	}

	private static void testPHPVersion(String phpVersion, final FTPTestResult result) {
		// Removes the two-character text backslash-n, not a real newline.
		phpVersion = phpVersion.replace("\\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
		final Matcher matcher = sPHPVersionPattern.matcher(phpVersion);
		if (!matcher.matches()) {
			result.addWarning(FTPTest.phpVersion, Messages.pub_36 + " " + String.format(Messages.pub_35, phpVersion)); //$NON-NLS-1$
			return;
		}
		final int major = Integer.parseInt(matcher.group(1));
		final int minor = Integer.parseInt(matcher.group(2));
		final int maintenance = Integer.parseInt(matcher.group(3));


		// The minimum is 5.1.4: "5.1.3" is an error, while "5.1.4" and "7.0.0" succeed. Text that
		// fails the pattern gives a warning instead.
		if (major < 5 || (major == 5 && minor < 1) || (major == 5 && minor == 1 && maintenance < 4)) {
			result.addError(FTPTest.phpVersion, String.format(Messages.pub_35, phpVersion));
			return;
		}

		result.addSuccess(FTPTest.phpVersion, String.format(Messages.pub_58, phpVersion));
	}

	private static void testSQLite(final String sqlite, final FTPTestResult result) {
		testPHPExtension(sqlite, result, FTPTest.sqlite, Messages.pub_63, Messages.pub_64);
	}

	private static BufferedReader uploadPHPScript(final String filename, final String host,
			final FtpEdtftpJAdapter adapter, final FTPTestResult result) {
		// Without a host the script cannot be fetched, so nothing is uploaded.
		if (host == null || host.isEmpty()) {
			result.addError(FTPTest.phpUpload, Messages.pub_59);
			return null;
		}
		try {
			final Bundle bundle = Activator.getDefault().getBundle();
			final URL entry = bundle.getResource(PATH_TO_SCRIPT);
			adapter.setBinary();
			adapter.upload(entry.openStream(), filename, null);
			// The script's URL is the host plus "/" and the file name, canonicalised by HostUtil
			// before opening.
			final String scriptURL = host + "/" + filename; //$NON-NLS-1$
			final InputStream stream = openStreamByProtocol(HostUtil.toCanonicalURL(scriptURL));
			if (stream == null) {
				result.addError(FTPTest.phpUpload, String.format(Messages.pub_60
						+ Messages.pub_39,  filename));
				return null;
			}
			result.addSuccess(FTPTest.phpUpload, Messages.pub_61);
			// The script output is decoded as UTF-8.
			return new BufferedReader(new InputStreamReader(stream, "UTF-8")); //$NON-NLS-1$
		} catch (final Exception e) {
			result.addError(FTPTest.phpUpload, String.format(Messages.pub_62,
					filename) + e.getMessage());
		}
		return null;
	}

	private FtpUtil() {
		// utility class
	}

}
