/*
 * Stand-in for the FTPS classes of the commercial edition of edtFTPj (com.enterprisedt.net.ftp.ssl), which no
 * registry serves. The FTPS client: an edtFTPj FTPClient (the served plain edition) whose commands go to the
 * served FTPS client of commons-net (org.apache.commons.net.ftp.FTPSClient), in explicit mode. connect() opens a
 * plain control connection; auth("TLS") then sends AUTH TLS, makes the TLS handshake, validates the server's
 * certificate chain with the client's validator (unless validation is off) and protects the data connections
 * (PBSZ 0, PROT P). Transfers use passive mode.
 *
 * Only the FTPClient members that the project calls are carried over; the others stay those of the plain
 * edition, which this client does not connect.
 */
package com.enterprisedt.net.ftp.ssl;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.X509ExtendedTrustManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPCmd;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferCancelledException;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.enterprisedt.net.puretls.SSLCaughtAlertException;

public class SSLFTPClient extends FTPClient {

	/**
	 * The protocol versions by their numbers in TLS (0x0300 SSL 3.0 ... 0x0304 TLS 1.3).
	 */
	private static final String[] PROTOCOLS = { "SSLv3", "TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final int SSL_3_0 = 0x0300;

	/**
	 * The commons-net client, with the TLS negotiation that it makes on connecting held back until
	 * auth().
	 */
	private static final class Connection extends FTPSClient {
		private boolean fNegotiating;

		Connection() {
			super(false);
		}

		@Override
		protected void execAUTH() throws IOException {
			if (fNegotiating) {
				super.execAUTH();
			}
		}

		@Override
		protected void sslNegotiation() throws IOException {
			if (fNegotiating) {
				super.sslNegotiation();
			}
		}

		void negotiate() throws IOException {
			fNegotiating = true;
			try {
				sslNegotiation();
			} finally {
				fNegotiating = false;
			}
		}

		/**
		 * @return the lines of a listing command's answer, null if the server answered that there is
		 *         nothing to list
		 */
		List<String> list(String command, String path) throws IOException {
			Socket socket = _openDataConnection_(command, path);
			if (socket == null) {
				return null;
			}
			List<String> lines = new ArrayList<String>();
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(socket.getInputStream(), getControlEncoding()))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					if (!line.trim().isEmpty()) {
						lines.add(line);
					}
				}
			} finally {
				socket.close();
			}
			if (!completePendingCommand()) {
				throw new IOException(getReplyString().trim());
			}
			return lines;
		}
	}

	/**
	 * Validates the server's chain with the client's validator and keeps it.
	 */
	private final class ServerTrustManager extends X509ExtendedTrustManager {
		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
				throws CertificateException {
			check(chain);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
				throws CertificateException {
			check(chain);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			check(chain);
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket)
				throws CertificateException {
			throw new CertificateException("An FTPS client trusts no clients"); //$NON-NLS-1$
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
				throws CertificateException {
			throw new CertificateException("An FTPS client trusts no clients"); //$NON-NLS-1$
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new CertificateException("An FTPS client trusts no clients"); //$NON-NLS-1$
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}

		private void check(X509Certificate[] chain) throws CertificateException {
			fServerChain = chain.clone();
			if (!fValidateServer) {
				return;
			}
			try {
				fValidator.validate(chain);
			} catch (CertificateException e) {
				fRejection = e;
				throw e;
			}
		}
	}

	private final Connection fConnection = new Connection();
	private boolean fValidateServer = true;
	private SSLFTPStandardValidator fValidator = new SSLFTPStandardValidator();
	/**
	 * The cipher suites to offer, null for those Java's TLS offers by default.
	 */
	private List<SSLFTPCipherSuite> fCipherSuites;
	/**
	 * The highest protocol version to offer, 0 for no limit.
	 */
	private int fMaxSSLVersion;
	private boolean fSSL3Disabled;
	/**
	 * How the TLS layers are closed. Java's TLS sockets close without waiting for the server's
	 * closure, which is what the flags ask for, so nothing depends on them.
	 */
	@SuppressWarnings("unused")
	private int fConfigFlags;
	private FTPProgressMonitor fMonitor;
	private volatile boolean fCancelled;
	private X509Certificate[] fServerChain;
	private CertificateException fRejection;

	public SSLFTPClient() {
		super();
		fConnection.setTrustManager(new ServerTrustManager());
	}

	// ---- TLS ---------------------------------------------------------------------------------

	/**
	 * Secures the control connection: sends AUTH with the given mechanism ("TLS"), makes the TLS
	 * handshake and protects the data connections. A failed handshake closes the connection.
	 *
	 * @throws SSLFTPCertificateException
	 *             if the server's certificate fails the validation
	 * @throws SSLCaughtAlertException
	 *             if the handshake fails otherwise
	 */
	public void auth(String mechanism) throws IOException, FTPException {
		int reply = fConnection.execAUTH(mechanism);
		if (reply != FTPReply.SECURITY_DATA_EXCHANGE_COMPLETE) {
			throw new FTPException(fConnection.getReplyString().trim());
		}
		fConnection.setEnabledProtocols(getProtocols());
		if (fCipherSuites != null) {
			fConnection.setEnabledCipherSuites(getCipherSuiteNames());
		}
		fServerChain = null;
		fRejection = null;
		try {
			fConnection.negotiate();
		} catch (SSLException e) {
			fConnection.disconnect();
			if (fRejection != null) {
				throw new SSLFTPCertificateException(fRejection.getMessage(), getServerCertificates());
			}
			throw new SSLCaughtAlertException("The TLS handshake with " + getRemoteHost() + " failed: " //$NON-NLS-1$ //$NON-NLS-2$
					+ e.getMessage(), e);
		}
		fConnection.execPBSZ(0);
		fConnection.execPROT("P"); //$NON-NLS-1$
	}

	/**
	 * @param validate
	 *            whether the server's certificate is validated in the handshake; when not, any
	 *            certificate is taken
	 */
	public void setValidateServer(boolean validate) throws FTPException {
		fValidateServer = validate;
	}

	/**
	 * @param validator
	 *            the validator the server's certificate chain must pass
	 */
	public void setCustomValidator(SSLFTPStandardValidator validator) {
		fValidator = validator;
	}

	/**
	 * @param flags
	 *            how the TLS layers of the connections are closed
	 */
	public void setConfigFlags(int flags) {
		fConfigFlags = flags;
	}

	/**
	 * Offers no cipher suite until some are enabled again.
	 */
	public void disableAllCipherSuites() {
		fCipherSuites = new ArrayList<SSLFTPCipherSuite>();
	}

	/**
	 * Offers the given cipher suite, if Java's TLS supports it.
	 */
	public void enableCipherSuite(SSLFTPCipherSuite suite) {
		if (fCipherSuites == null) {
			fCipherSuites = new ArrayList<SSLFTPCipherSuite>();
		}
		fCipherSuites.add(suite);
	}

	/**
	 * @param version
	 *            the highest protocol version to offer, by its number in TLS (0x0303 for TLS 1.2)
	 * @throws FTPException
	 *             if the number is no version from SSL 3.0 to TLS 1.3
	 */
	public void setMaxSSLVersion(int version) throws FTPException {
		if (version < SSL_3_0 || version >= SSL_3_0 + PROTOCOLS.length) {
			throw new FTPException("Unknown SSL/TLS version " + Integer.toHexString(version)); //$NON-NLS-1$
		}
		fMaxSSLVersion = version;
	}

	/**
	 * @param disable
	 *            whether SSL 3.0 is left out of the protocol versions offered
	 */
	public void disableSSL3(boolean disable) {
		fSSL3Disabled = disable;
	}

	/**
	 * Closes the connection without sending QUIT.
	 */
	public void quitImmediately() throws IOException {
		if (fConnection.isConnected()) {
			fConnection.disconnect();
		}
	}

	private String[] getProtocols() throws IOException {
		String[] defaults;
		try {
			defaults = SSLContext.getDefault().getDefaultSSLParameters().getProtocols();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		List<String> result = new ArrayList<String>();
		for (String protocol : defaults) {
			int version = SSL_3_0 + Arrays.asList(PROTOCOLS).indexOf(protocol);
			if (version < SSL_3_0) {
				// not a version (SSLv2Hello)
				result.add(protocol);
			} else if ((fMaxSSLVersion == 0 || version <= fMaxSSLVersion) && !(fSSL3Disabled && version == SSL_3_0)) {
				result.add(protocol);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	private String[] getCipherSuiteNames() throws IOException {
		List<String> supported;
		try {
			SSLParameters parameters = SSLContext.getDefault().getSupportedSSLParameters();
			supported = Arrays.asList(parameters.getCipherSuites());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		List<String> result = new ArrayList<String>();
		for (SSLFTPCipherSuite suite : fCipherSuites) {
			if (supported.contains(suite.getName())) {
				result.add(suite.getName());
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * @return the chain of the last handshake, the issuing authorities first and the server's own
	 *         certificate last
	 */
	private Vector<SSLFTPCertificate> getServerCertificates() {
		Vector<SSLFTPCertificate> result = new Vector<SSLFTPCertificate>();
		if (fServerChain != null) {
			for (int i = fServerChain.length - 1; i >= 0; i--) {
				result.add(new SSLFTPCertificate(fServerChain[i]));
			}
		}
		return result;
	}

	// ---- FTP ---------------------------------------------------------------------------------

	/**
	 * Opens the control connection to the remote host and port, unsecured until auth().
	 */
	@Override
	public void connect() throws IOException, FTPException {
		int timeout = getTimeout();
		if (timeout > 0) {
			fConnection.setConnectTimeout(timeout);
			fConnection.setDefaultTimeout(timeout);
			fConnection.setDataTimeout(Duration.ofMillis(timeout));
		}
		if (getControlEncoding() != null) {
			fConnection.setControlEncoding(getControlEncoding());
		}
		fConnection.connect(getRemoteHost(), getRemotePort());
		if (!FTPReply.isPositiveCompletion(fConnection.getReplyCode())) {
			String reply = fConnection.getReplyString().trim();
			fConnection.disconnect();
			throw new FTPException(reply);
		}
		fConnection.enterLocalPassiveMode();
	}

	@Override
	public boolean connected() {
		return fConnection.isConnected();
	}

	@Override
	public void setTimeout(int millis) throws IOException {
		super.setTimeout(millis);
		if (fConnection.isConnected()) {
			fConnection.setSoTimeout(millis);
			fConnection.setDataTimeout(Duration.ofMillis(millis));
		}
	}

	@Override
	public void login(String user, String password) throws IOException, FTPException {
		check(fConnection.login(user, password));
	}

	@Override
	public String pwd() throws IOException, FTPException {
		String dir = fConnection.printWorkingDirectory();
		if (dir == null) {
			throw new FTPException(fConnection.getReplyString().trim());
		}
		return dir;
	}

	@Override
	public void chdir(String dir) throws IOException, FTPException {
		check(fConnection.changeWorkingDirectory(dir));
	}

	@Override
	public void mkdir(String dir) throws IOException, FTPException {
		check(fConnection.makeDirectory(dir));
	}

	@Override
	public void rmdir(String dir) throws IOException, FTPException {
		check(fConnection.removeDirectory(dir));
	}

	@Override
	public void delete(String remoteFile) throws IOException, FTPException {
		check(fConnection.deleteFile(remoteFile));
	}

	@Override
	public void rename(String from, String to) throws IOException, FTPException {
		check(fConnection.rename(from, to));
	}

	/**
	 * @return true if the server did the SITE command (200), false if it does not know it (202, 502)
	 */
	@Override
	public boolean site(String command) throws IOException, FTPException {
		int reply = fConnection.site(command);
		if (reply == FTPReply.COMMAND_OK) {
			return true;
		}
		if (reply == FTPReply.COMMAND_IS_SUPERFLUOUS || reply == FTPReply.COMMAND_NOT_IMPLEMENTED) {
			return false;
		}
		throw new FTPException(fConnection.getReplyString().trim());
	}

	@Override
	public void setType(FTPTransferType type) throws IOException, FTPException {
		check(fConnection.setFileType(type == FTPTransferType.BINARY ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
	}

	/**
	 * @param monitor
	 *            told the number of bytes sent so far, while a file is put
	 */
	@Override
	public void setProgressMonitor(FTPProgressMonitor monitor) {
		fMonitor = monitor;
	}

	/**
	 * Stops the transfer under way; put then throws FTPTransferCancelledException.
	 */
	@Override
	public void cancelTransfer() {
		fCancelled = true;
	}

	/**
	 * Stores the stream's content as the remote file and closes the stream.
	 */
	@Override
	public void put(InputStream source, String remoteFile) throws IOException, FTPException {
		fCancelled = false;
		InputStream counting = new FilterInputStream(source) {
			private long fCount;

			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				if (fCancelled) {
					throw new IOException("The transfer was cancelled"); //$NON-NLS-1$
				}
				int count = super.read(buffer, offset, length);
				if (count > 0) {
					fCount += count;
					if (fMonitor != null) {
						fMonitor.bytesTransferred(fCount);
					}
				}
				return count;
			}
		};
		try {
			check(fConnection.storeFile(remoteFile, counting));
		} catch (IOException e) {
			if (!fCancelled) {
				throw e;
			}
			try {
				fConnection.completePendingCommand();
			} catch (IOException ignored) {
				// the server's answer to the broken transfer is of no use
			}
			throw new FTPTransferCancelledException();
		} finally {
			source.close();
		}
	}

	/**
	 * @return the names in the current directory
	 */
	@Override
	public String[] dir() throws IOException, FTPException {
		return dir(null, false);
	}

	/**
	 * @param full
	 *            true for the lines of a full listing (LIST), false for the names alone (NLST)
	 * @return the listing of the directory; empty if the server has nothing to list
	 */
	@Override
	public String[] dir(String dirname, boolean full) throws IOException, FTPException {
		List<String> lines = fConnection.list((full ? FTPCmd.LIST : FTPCmd.NLST).getCommand(), dirname);
		if (lines == null) {
			int reply = fConnection.getReplyCode();
			if (reply == FTPReply.FILE_ACTION_NOT_TAKEN || reply == FTPReply.FILE_UNAVAILABLE) {
				return new String[0];
			}
			throw new FTPException(fConnection.getReplyString().trim());
		}
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Sends QUIT and closes the connection.
	 */
	@Override
	public void quit() throws IOException, FTPException {
		try {
			fConnection.logout();
		} finally {
			fConnection.disconnect();
		}
	}

	private void check(boolean done) throws FTPException {
		if (!done) {
			throw new FTPException(fConnection.getReplyString().trim());
		}
	}
}
