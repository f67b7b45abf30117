/*
 * Starts an Apache FtpServer on the loopback address before each test and stops it afterwards. The
 * server has a self-signed PKCS12 key made by keytool and one user whose home is a temporary
 * folder. Each test drives an FtpEdtftpJAdapter over explicit AUTH TLS, with an FTPSConfig that
 * either accepts any certificate or answers the certificate prompt with retry or refusal. An
 * ftplet records for every upload whether the control and data connections were secure. The tests
 * compare that record and the files under the home folder with what was sent.
 */
package ch.peldenia.publish.ftp.edtftpj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.peldenia.publish.PublishException;
import ch.peldenia.publish.ftp.secure.AuthType;
import ch.peldenia.publish.ftp.secure.IAuthError;
import ch.peldenia.publish.ftp.secure.IFTPSConfig;
import ch.peldenia.publish.secure.AuthError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Publishes over FTPS (AUTH TLS) to an FTP server on this machine, through the adapter the
 * publisher creates, with the server's self-signed certificate.
 */
public class FtpEdtftpJAdapterFtpsTest {

	private static final String USER = "publisher";
	private static final String PASSWORD = "secret";
	private static final String STORE_PASSWORD = "storepass";
	/**
	 * The CN written into the server certificate; the second test expects the certificate info
	 * handed to onAuthError to carry it.
	 */
	private static final String COMMON_NAME = "ftps.test.local";

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private FtpServer fServer;
	private int fPort;
	private File fHome;
	/**
	 * Whether the control and the data connection were secured, for each upload the server took.
	 */
	private final List<String> fUploads = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The FTPS settings of the publisher, with the user's answer to an unknown certificate.
	 */
	private static final class FTPSConfig implements IFTPSConfig {
		private final boolean fAlwaysAccept;
		private final boolean fRetry;
		/**
		 * Set only by onAuthError, so it stays null if the adapter never reported a certificate
		 * problem; the tests read it after connecting.
		 */
		IAuthError fAuthError;

		FTPSConfig(boolean alwaysAccept, boolean retry) {
			fAlwaysAccept = alwaysAccept;
			fRetry = retry;
		}

		public AuthType getAuthType() {
			return AuthType.authTLS;
		}

		public String getCommonName() {
			return "";
		}

		public Integer getFTPSKeyChainLenght() {
			return 2;
		}

		public boolean isFTPSAlwaysAcceptCertificate() {
			return fAlwaysAccept;
		}

		public boolean isFTPSForceDisconnect() {
			return false;
		}

		/**
		 * Records the error and sets its retry flag from the constructor: true lets the connection
		 * go on with the unknown certificate, false makes connect fail. The cast works only when
		 * the adapter hands over an AuthError.
		 */
		public void onAuthError(IAuthError authError) {
			fAuthError = authError;
			((AuthError) authError).setRetry(fRetry);
		}
	}

	@Before
	public void startServer() throws Exception {
		fHome = fTemp.newFolder("home");
		File keystore = new File(fTemp.getRoot(), "server.p12");
		createKeystore(keystore);

		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystorePassword(STORE_PASSWORD);
		ssl.setKeystoreType("PKCS12");

		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port; the real one is read from the listener once the
		// server has started.
		listenerFactory.setPort(0);
		listenerFactory.setSslConfiguration(ssl.createSslConfiguration());
		// Explicit TLS: the client connects in plain text and asks for TLS with AUTH, which
		// matches AuthType.authTLS in FTPSConfig.
		listenerFactory.setImplicitSsl(false);

		PropertiesUserManagerFactory userManagerFactory = new PropertiesUserManagerFactory();
		userManagerFactory.setFile(fTemp.newFile("users.properties"));
		UserManager userManager = userManagerFactory.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(fHome.getAbsolutePath());
		// WritePermission is the user's only authority, and it allows the uploads and the
		// directory creation the tests do.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		userManager.save(user);

		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.addListener("default", listenerFactory.createListener());
		serverFactory.setUserManager(userManager);
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("secure", new DefaultFtplet() {
			@Override
			public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
				// Entries look like "page.html control=true data=true"; the session and its data
				// connection tell whether TLS protected each side.
				fUploads.add(request.getArgument() + " control=" + session.isSecure() + " data="
						+ session.getDataConnection().isSecure());
				return super.onUploadStart(session, request);
			}
		});
		serverFactory.setFtplets(ftplets);
		fServer = serverFactory.createServer();
		fServer.start();
		Listener listener = serverFactory.getListener("default");
		fPort = listener.getPort();
		assertTrue(fPort > 0);
	}

	@After
	public void stopServer() {
		if (fServer != null) {
			fServer.stop();
		}
	}

	@Test
	public void uploadsOverTlsWhenTheCertificateIsAlwaysAccepted() throws Exception {
		// Seed 7 gives the same 70000 bytes on every run, so a failing comparison can be repeated.
		byte[] content = randomBytes(70000);
		File localDir = fTemp.newFolder("generated");
		Files.write(new File(localDir, "page.html").toPath(), content);

		FtpEdtftpJAdapter adapter = new FtpEdtftpJAdapter("127.0.0.1", fPort, USER, PASSWORD,
				new FTPSConfig(true, false));
		adapter.connect();
		adapter.setBinary();
		// The assertions expect the file in site/sub and a listing of just page.html, so after
		// this call the adapter works inside that directory.
		adapter.makeDirsIfNotExists("site/sub");
		adapter.setLocalDir(localDir);
		final long[] transferred = new long[1];
		adapter.upload("page.html", "page.html", new ch.peldenia.publish.ITransferMonitor() {
			public void bytesTransferred(long count) {
				// Keeps only the latest count; the assertion below expects the last report to
				// equal all 70000 bytes.
				transferred[0] = count;
			}
		});
		List<String> listing = adapter.list();
		adapter.disconnect();

		assertArrayEquals(content, Files.readAllBytes(new File(fHome, "site/sub/page.html").toPath()));
		assertEquals(content.length, transferred[0]);
		assertEquals(Collections.singletonList("page.html"), listing);
		// Exactly one upload, with both the control and the data connection under TLS.
		assertEquals(Collections.singletonList("page.html control=true data=true"), fUploads);
	}

	@Test
	public void uploadsAfterTheUserAcceptsTheUnknownCertificate() throws Exception {
		// Because it does not always accept, the adapter raises an auth error for the self-signed
		// certificate; retry true makes onAuthError answer with an acceptance, so the connection
		// goes on.
		FTPSConfig config = new FTPSConfig(false, true);
		FtpEdtftpJAdapter adapter = new FtpEdtftpJAdapter("127.0.0.1", fPort, USER, PASSWORD, config);
		adapter.connect();
		adapter.setBinary();
		// Uploads from a stream with no local directory set and a null monitor; the file lands in
		// the home folder itself.
		adapter.upload(new java.io.ByteArrayInputStream("<?php ?>".getBytes("UTF-8")), "test.php", null);
		adapter.disconnect();

		assertNotNull(config.fAuthError);
		// The certificate the adapter reported is the one keytool made, identified by its CN.
		assertEquals(COMMON_NAME, config.fAuthError.getCertInfo().getCommonName());
		assertEquals("<?php ?>", new String(Files.readAllBytes(new File(fHome, "test.php").toPath()), "UTF-8"));
		assertEquals(Collections.singletonList("test.php control=true data=true"), fUploads);
	}

	@Test
	public void refusedCertificateEndsTheConnection() throws Exception {
		// No automatic acceptance and retry false, so connect must throw PublishException after
		// reporting the certificate.
		FTPSConfig config = new FTPSConfig(false, false);
		FtpEdtftpJAdapter adapter = new FtpEdtftpJAdapter("127.0.0.1", fPort, USER, PASSWORD, config);
		try {
			adapter.connect();
			fail("connected with a refused certificate");
		} catch (PublishException e) {
			// expected
		}
		assertNotNull(config.fAuthError);
		assertFalse(((AuthError) config.fAuthError).isRetry());
		// Nothing reached the home folder before the refusal.
		assertEquals(0, fHome.list().length);
	}

	private static byte[] randomBytes(int length) {
		byte[] bytes = new byte[length];
		new Random(7).nextBytes(bytes);
		return bytes;
	}

	/**
	 * A self-signed RSA key pair for the server, made with the JDK's keytool.
	 */
	private static void createKeystore(File keystore) throws Exception {
		// Uses the keytool of the JVM running the tests, found under java.home.
		String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		// Makes a 2048-bit RSA key pair valid for two days, with one password for store and key,
		// which the server then opens as PKCS12 with STORE_PASSWORD.
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ftps", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "2", "-dname", "CN=" + COMMON_NAME + ", O=Test", "-storetype",
				"PKCS12", "-keystore", keystore.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
				.redirectErrorStream(true).start();
		// The merged output is read to the end before waitFor, so a full pipe cannot block
		// keytool; it also serves as the failure message if keytool exits with a non-zero code.
		String output = new String(process.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(output, 0, process.waitFor());
	}
}
