/*
 * Aggregates every project-level setting behind one interface. It combines the user CSS provider,
 * the FTPS options and the modifiable backup options. It adds language, design, favicon, host, FTP
 * connection and user CSS values. Each of these has a change method taking an update transaction.
 * Generic key-based access works through getProjectSetting, getValue, changeValue and
 * changeTrimmedValue.
 */
package ch.peldenia.core.model.project;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.api.design.IUserCssProvider;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.language.Language;

public interface IProjectSettings extends IUserCssProvider, IFTPSSettings, IModifiableProjectBackupSettings {
	void changeLanguage(IUpdateTransaction trx, Language language);
	void changeDesign(IUpdateTransaction trx, String name, String value);
	void changeFaviconEnabled(IUpdateTransaction trx, boolean enabled);
	void changeHost(IUpdateTransaction trx, String host);
	void changeFtpHost(IUpdateTransaction trx, String value);
	void changeFtpPort(IUpdateTransaction trx, Integer value);
	void changeFtpServerPath(IUpdateTransaction trx, String value);
	void changeFtpUser(IUpdateTransaction trx, String value);
	void changeFtpPassword(IUpdateTransaction trx, String value);

	void changeUserCSSCenter(IUpdateTransaction trx, String value);
	void changeUserCSSFull(IUpdateTransaction trx, String value);
	void changeUserCSSGlobal(IUpdateTransaction trx, String value);
	void changeUserCSSLCenter(IUpdateTransaction trx, String value);
	void changeUserCSSPrint(IUpdateTransaction trx, String value);
	void changeUserCSSRCenter(IUpdateTransaction trx, String value);

	IDesignTheme getDesign();
	Language getLanguage();
	String getHost();
	String getServerPath();

	String getFtpHost();
	String getFtpUser();
	Integer getFtpPort();
	String getFtpPassword();

	boolean isFaviconEnabled();

	IProjectSetting getProjectSetting(String key);

	/**
	 * Returns the backup options as a separate IProjectBackupSettings value. Its name marks it as
	 * a snapshot rather than the live settings.
	 */
	IProjectBackupSettings getProjectBackupSettingsSnapshot();

	String getSaltAccess();

	/**
	 * Key-based counterpart to the named change methods above, for settings without a dedicated
	 * method.
	 */
	void changeValue(IUpdateTransaction trx, String key, String value);

	void changeTrimmedValue(IUpdateTransaction trx, String key, String value);

	String getValue(String key);

	boolean hasUserCssPrint();
}
