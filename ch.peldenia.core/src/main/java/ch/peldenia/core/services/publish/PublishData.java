/*
 * Immutable bundle of what one publish run needs: the local generator and settings paths, the FTP
 * connection details, the PublishConfiguration flags and the FTPS settings. The connection fields
 * are fixed at construction. The flag and FTPS getters instead delegate to the wrapped objects on
 * each call, so they return whatever those objects answer at that time.
 */
package ch.peldenia.core.services.publish;

import ch.peldenia.core.model.project.IFTPSSettings;

import java.net.IDN;

public class PublishData
{
	/**
	 * The Source Directory
	 */
	private final String fGeneratorPath;
	/**
	 * The Folder to Store the Settings
	 */
	private final String fSettingsPath;
	/**
	 * The Ftp Host
	 */
	private final String fFtpHost;
	/**
	 * The Port
	 */
	private final int fFtpPort;
	/**
	 * The Server Path
	 */
	private final String fServerPath;
	/**
	 * The User
	 */
	private final String fFtpUser;
	/**
	 * The Password
	 */
	private final String fFtpPassword;

	private final PublishConfiguration fConfiguration;

	/**
	 * A null configuration or FTPS settings object is accepted here, but the getters that delegate
	 * to it then throw NullPointerException.
	 */
	private final IFTPSSettings fFtpsSettings;

	public PublishData(final String aGeneratorPath,
					   final String aSettingsPath,
					   final String aFtpHost,
					   final int aFtpPort,
					   final String aServerPath,
					   final String aFtpUser,
					   final String aFtpPassword,
					   final PublishConfiguration aConfiguration,
					   final IFTPSSettings aFtpsSettings) {

		fGeneratorPath = aGeneratorPath;
		fSettingsPath = aSettingsPath;
		// IDN.toASCII turns an internationalized host name into its ASCII form, so the host used
		// for the connection and the log folder name may differ from the one entered. A null host
		// throws NullPointerException, and a host that is not a valid IDN throws
		// IllegalArgumentException.
		fFtpHost = IDN.toASCII(aFtpHost);
		fFtpPort = aFtpPort;
		fServerPath = aServerPath;
		fFtpUser = aFtpUser;
		fFtpPassword = aFtpPassword;
		fConfiguration = aConfiguration;
		fFtpsSettings = aFtpsSettings;
	}

	public String getFtpHost() {
		return fFtpHost;
	}

	public String getFtpPassword() {
		return fFtpPassword;
	}

	public int getFtpPort() {
		return fFtpPort;
	}

	public String getFTPSCommonName() {
		return fFtpsSettings.getFTPSCommonName();
	}

	public Integer getFTPSKeyChainLenght() {
		return fFtpsSettings.getFTPSKeyChainLenght();
	}

	public String getFtpUser() {
		return fFtpUser;
	}

	public String getGeneratorPath() {
		return fGeneratorPath;
	}

	public String getServerPath() {
		return fServerPath;
	}

	public String getSettingsPath() {
		return fSettingsPath;
	}

	public boolean isCleanServer() {
		return fConfiguration.isCleanServer();
	}

	public boolean isFTPSAlwaysAcceptCertificate() {
		return fFtpsSettings.isFTPSAlwaysAcceptCertificate();
	}

	public boolean isFTPSEnabled() {
		return fFtpsSettings.isFTPSEnabled();
	}

	public boolean isFTPSForceDisconnect() {
		return fFtpsSettings.isFTPSForceDisconnect();
	}

	public boolean isRepublish() {
		return fConfiguration.isRepublish();
	}
}
