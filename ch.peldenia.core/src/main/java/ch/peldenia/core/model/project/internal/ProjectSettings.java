/*
 * Keeps a project's configuration as string key-value settings in the ProjectSetting repository,
 * which is looked up through the repo registry, and puts typed getters and change methods on top
 * of them. Reads fetch the setting for a key and parse it as a string, int or boolean, and many
 * getters fall back to a default when the setting is missing. Most writes run inside a
 * caller-supplied update transaction, either through changeValue, which skips unchanged values and
 * creates missing settings, or through updateValue, which requires the setting to exist already.
 * setDefaults runs its own transaction and creates every missing setting: design, host data,
 * language, four categories and an access salt. The design theme built from the stored ids is
 * cached until changeDesign clears it.
 */
package ch.peldenia.core.model.project.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.project.IProjectBackupSettings;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.design.IDesignExtensionService;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.porta.HostInformation;
import ch.peldenia.core.ui.porta.HostInformationFile;
import ch.peldenia.util.Constants;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.text.StringUtil;

import java.security.SecureRandom;
import java.util.Locale;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class ProjectSettings implements IProjectSettings {

	public static final String KEY_FAVICON = "Favicon";

	public static final String KEY_LANGUAGE = "Language";

	/**
	 * Written by createDesign when no design is stored yet.
	 */
	public static final String DEFAULT_DESIGN = "ch.peldenia.design.platinum";

	/**
	 * Written by setTheme together with the default design.
	 */
	public static final String DEFAULT_THEME = "t4";

	public static final String KEY_HOST = "Host";

	public static final String KEY_FTP_HOST = "FtpHost";

	public static final String KEY_FTP_PORT = "FtpPort";

	public static final String KEY_FTP_USER = "FtpUser";

	public static final String KEY_FTP_PASSWORD = "FtpPassword";

	public static final String KEY_FTP_SERVER_PATH = "FtpServerPath";

	public static final String KEY_HOST_INFO_SELECTOR_INDEX = "hostSelectorIndex";

	public static final String KEY_FTPS_ENABLED = "FtpsEnabled";

	public static final String KEY_FTPS_COMMON_NAME = "FtpsCommonName";

	public static final String KEY_FTPS_KEY_CHAIN_LENGTH = "FtpsKeyChainLength";

	public static final String KEY_FTPS_ALWAYS_ACCEPT_CERTFICATE = "FtpsAlwaysAcceptCertificate";

	public static final String KEY_FTPS_KEY_FORCE_DISCONNECT = "FtpsForceDisconnect";

	public static final String KEY_DESIGN = "Design";

	public static final String KEY_THEME = "Theme";

	public static final String KEY_PROJECT_BACKUP_ADD_VERSION = "projectBackupAddFileVersion";

	public static final String KEY_PROJECT_BACKUP_FILE_NAME = "projectBackupFilename";

	public static final String KEY_PROJECT_BACKUP_PATH = "projectBackupPath";

	public static final String KEY_PROJECT_BACKUP_ENABLED = "projectBackupEnabled";

	public static final String KEY_PROJECT_BACKUP_OVERWRITE_FILE = "ProjectBackupOverwriteExistingFile";

	private static final String USER_CSS_GLOBAL = "userCSSGlobal";

	private static final String USER_CSS_R_CENTER = "userCSSRCenter";

	private static final String USER_CSS_PRINT = "userCSSPrint";

	private static final String USER_CSS_L_CENTER = "userCSSLCenter";

	private static final String USER_CSS_FULL = "userCSSFull";

	private static final String USER_CSS_CENTER = "userCSSCenter";

	private static final String KEY_ROOT_CATEGORY = "RootCategory";

	private static final String KEY_ICON_CATEGORY = "IconCategory";

	private static final String KEY_UNUSED_CATEGORY = "UnusedCategory";

	private static final String KEY_INTERNET_CATEGORY = "InternetCategory";

	private static final String KEY_SALT_ACCESS = "saltAccess";

	/**
	 * Returned by getFtpPort when no port is stored, and substituted by changeFtpPort for any port
	 * outside 1..65535.
	 */
	private static final Integer FTP_DEFAULT_PORT = 21;

	/**
	 * Returned by getFTPSKeyChainLenght when no chain length is stored.
	 */
	private static final Integer FTPS_KEX_CHAIN_LENGTH_DEFAULT = 2;

	/**
	 * Lazily built by getDesign from the stored design and theme ids; null means it must be
	 * rebuilt.
	 */
	private IDesignTheme fDesignTheme;

	/**
	 * Used as the backup file name whenever no custom backup name is stored, or the stored one is
	 * empty.
	 */
	private final String fProjectFilename;

	public ProjectSettings(String projectFilename) {
		fProjectFilename = projectFilename;
	}

	@Override
	public void changeAddVersionToBackupFilename(
			IUpdateTransaction transaction, boolean value) {
		// changeValue creates the setting on first use, so this works even when setDefaults never
		// created the key.
		changeValue(transaction, KEY_PROJECT_BACKUP_ADD_VERSION,
				Boolean.toString(value));
	}

	@Override
	public void changeDesign(IUpdateTransaction transaction, String designId,
			String themeId) {
		// updateValue asserts that the setting exists, so design and theme must already have been
		// created, as setDefaults does through createDesign.
		updateValue(transaction, KEY_DESIGN, designId);
		updateValue(transaction, KEY_THEME, themeId);
		// Drops the cached theme so the next getDesign builds it from the new ids.
		fDesignTheme = null;
	}

	@Override
	public void changeFaviconEnabled(IUpdateTransaction transaction,
			boolean value) {
		// Favicon is always created by setDefaults, which is why the strict updateValue path is
		// enough here.
		updateValue(transaction, KEY_FAVICON, Boolean.toString(value));
	}

	@Override
	public void changeFtpHost(IUpdateTransaction transaction, String value) {
		changeTrimmedValue(transaction, KEY_FTP_HOST, StringUtils.trim(value));
	}

	@Override
	public void changeFtpPassword(IUpdateTransaction transaction, String value) {
		changeTrimmedValue(transaction, KEY_FTP_PASSWORD, value);
	}

	@Override
	public void changeFtpPort(IUpdateTransaction transaction, Integer value) {
		// For example, 0 or 70000 is replaced by 21 before anything is compared or stored.
		if (value.intValue() < 1 || value.intValue() > 65535) {
			value = FTP_DEFAULT_PORT;
		}
		// When nothing is stored, getFtpPort reports 21; passing 21 again then writes nothing, so
		// a missing key stays missing instead of becoming an explicit "21".
		if (isDefaultPort(getFtpPort()) && (isDefaultPort(value))) {
			return;
		}
		changeValue(transaction, KEY_FTP_PORT, Integer.toString(value));
	}

	@Override
	public void changeFTPSAlwaysAcceptCertificate(
			IUpdateTransaction transaction, Boolean value) {
		changeValue(transaction, KEY_FTPS_ALWAYS_ACCEPT_CERTFICATE,
				Boolean.toString(value));
	}

	@Override
	public void changeFTPSCommonName(IUpdateTransaction transaction,
			String value) {
		changeTrimmedValue(transaction, KEY_FTPS_COMMON_NAME, value);
	}

	@Override
	public void changeFTPSEnabled(IUpdateTransaction transaction, Boolean value) {
		changeValue(transaction, KEY_FTPS_ENABLED, Boolean.toString(value));
	}

	@Override
	public void changeFtpServerPath(IUpdateTransaction transaction, String value) {
		// Whitespace is trimmed before removeTrailingSlash runs, so a slash followed by spaces is
		// still seen as trailing.
		changeTrimmedValue(
				transaction,
				KEY_FTP_SERVER_PATH,
				StringUtil.removeTrailingSlash(StringUtils.trim(value)));
	}

	@Override
	public void changeFTPSForceDisconnect(IUpdateTransaction transaction,
			Boolean value) {
		changeValue(transaction, KEY_FTPS_KEY_FORCE_DISCONNECT,
				Boolean.toString(value));
	}

	@Override
	public void changeFTPSKeyChainLenght(IUpdateTransaction transaction,
			Integer value) {
		changeValue(transaction, KEY_FTPS_KEY_CHAIN_LENGTH,
				Integer.toString(value));
	}

	@Override
	public void changeFtpUser(IUpdateTransaction transaction, String value) {
		changeTrimmedValue(transaction, KEY_FTP_USER, value);
	}

	@Override
	public void changeHost(IUpdateTransaction transaction, String value) {
		// Same normalisation as the server path: trim first, then removeTrailingSlash.
		changeTrimmedValue(transaction, KEY_HOST,
				StringUtil.removeTrailingSlash(StringUtils.trim(value)));
	}

	@Override
	public void changeLanguage(IUpdateTransaction transaction,
			Language language) {
		// The language is stored as the enum ordinal; getLanguage indexes Language.values() with
		// it, so reordering the enum changes the meaning of stored values.
		updateValue(transaction, KEY_LANGUAGE, language.ordinal());
	}

	@Override
	public void changeProjectBackupEnabled(IUpdateTransaction transaction,
			boolean value) {
		changeValue(transaction, KEY_PROJECT_BACKUP_ENABLED,
				Boolean.toString(value));
	}

	@Override
	public void changeProjectBackupFilename(IUpdateTransaction transaction,
			String value) {
		// A name equal to the project file name, after trimming, is not stored; a stored custom
		// name is cleared to "". getProjectBackupFilename then falls back to the project file name.
		if (equalsProjectFilename(value)) {
			// Only an existing setting is cleared; when none exists, nothing is created, because
			// the missing state already yields the project file name.
			if (!isMissing(KEY_PROJECT_BACKUP_FILE_NAME)) {
				changeValue(transaction, KEY_PROJECT_BACKUP_FILE_NAME, "");
			}
			return;
		}
		changeTrimmedValue(transaction, KEY_PROJECT_BACKUP_FILE_NAME, value);
	}

	@Override
	public void changeProjectBackupPath(IUpdateTransaction transaction,
			String value) {
		changeTrimmedValue(transaction, KEY_PROJECT_BACKUP_PATH, value);
	}

	@Override
	public void changeTrimmedValue(IUpdateTransaction transaction, String key,
			String value) {
		// The trimmed text is what changeValue compares with the stored value, so input that
		// differs only in surrounding spaces causes no write.
		changeValue(transaction, key, value.trim());
	}

	@Override
	public void changeUserCSSCenter(IUpdateTransaction transaction, String value) {
		// The user CSS settings are created empty by createHostSettings, so updateValue finds
		// them; StringUtils.trim keeps a null input null instead of throwing.
		updateValue(transaction, USER_CSS_CENTER, StringUtils.trim(value));

	}

	@Override
	public void changeUserCSSFull(IUpdateTransaction transaction, String value) {
		updateValue(transaction, USER_CSS_FULL, StringUtils.trim(value));

	}

	@Override
	public void changeUserCSSGlobal(IUpdateTransaction transaction, String value) {
		updateValue(transaction, USER_CSS_GLOBAL, StringUtils.trim(value));

	}

	@Override
	public void changeUserCSSLCenter(IUpdateTransaction transaction,
			String value) {
		updateValue(transaction, USER_CSS_L_CENTER, StringUtils.trim(value));

	}

	@Override
	public void changeUserCSSPrint(IUpdateTransaction transaction, String value) {
		updateValue(transaction, USER_CSS_PRINT, StringUtils.trim(value));
	}

	@Override
	public void changeUserCSSRCenter(IUpdateTransaction transaction,
			String value) {
		updateValue(transaction, USER_CSS_R_CENTER, StringUtils.trim(value));

	}

	@Override
	public void changeValue(IUpdateTransaction transaction, String key,
			String value) {
		// getValue returns null for a missing key, so a missing setting never matches and always
		// falls through to creation below.
		if (value.equals(getValue(key))) {
			return;
		}
		if (isMissing(key)) {
			// A new setting is created in the same transaction with the given value; updateValue
			// is not used, because it would fail its assertion.
			createSetting(transaction, key, value);
			return;
		}
		updateValue(transaction, key, value);

	}

	@Override
	public IDesignTheme getDesign() {
		// Built on first use and reused until changeDesign resets the field; both ids must be
		// stored or the assertions fail.
		if (fDesignTheme == null) {
			String designId = getStringValue(KEY_DESIGN);
			String themeId = getStringValue(KEY_THEME);
			Assert.assertStateNotNull(designId, "No design is set");
			Assert.assertStateNotNull(themeId, "No design is set");
			IDesignExtensionService designExtensionService = InjectorProvider
					.getInstance(IDesignExtensionService.class);
			// The design extension service turns the design and theme ids into the theme object
			// that is cached here.
			fDesignTheme = designExtensionService.createDesign(designId,
					themeId);
		}
		return fDesignTheme;
	}

	@Override
	public String getFtpHost() {
		return getStringValue(KEY_FTP_HOST);
	}

	@Override
	public String getFtpPassword() {
		return getStringValue(KEY_FTP_PASSWORD);
	}

	@Override
	public Integer getFtpPort() {
		// A missing port reads as 21; a stored one is parsed as an int.
		if (isMissing(KEY_FTP_PORT)) {
			return FTP_DEFAULT_PORT;
		}
		return getIntValue(KEY_FTP_PORT);
	}

	@Override
	public String getFTPSCommonName() {
		if (isMissing(KEY_FTPS_COMMON_NAME)) {
			return "";
		}
		return getStringValue(KEY_FTPS_COMMON_NAME);
	}

	@Override
	public Integer getFTPSKeyChainLenght() {
		if (isMissing(KEY_FTPS_KEY_CHAIN_LENGTH)) {
			return FTPS_KEX_CHAIN_LENGTH_DEFAULT;
		}
		return getIntValue(KEY_FTPS_KEY_CHAIN_LENGTH);
	}

	@Override
	public String getFtpUser() {
		return getStringValue(KEY_FTP_USER);
	}

	@Override
	public String getHost() {
		return getStringValue(KEY_HOST);
	}

	public ICategory getIconCategory() {
		// Category settings hold the decimal id written by the matching create method in
		// setDefaults and are resolved through the Category repo on each call.
		int id = getIntValue(KEY_ICON_CATEGORY);
		return getCategoryRepo().get(id);
	}

	public ICategory getInternetCategory() {
		int id = getIntValue(KEY_INTERNET_CATEGORY);
		return getCategoryRepo().get(id);
	}

	@Override
	public Language getLanguage() {
		int id = getIntValue(KEY_LANGUAGE);
		// The stored ordinal indexes the enum values; for example, "0" gives the first declared
		// Language.
		return Language.values()[id];
	}

	@Override
	public String getProjectBackupFilename() {
		if (isMissing(KEY_PROJECT_BACKUP_FILE_NAME)) {
			return fProjectFilename;
		}
		String result = getStringValue(KEY_PROJECT_BACKUP_FILE_NAME);
		// An empty stored name, as written by changeProjectBackupFilename, also falls back to the
		// project file name.
		return result.isEmpty() ? fProjectFilename : result;
	}

	@Override
	public String getProjectBackupPath() {
		if (isMissing(KEY_PROJECT_BACKUP_PATH)) {
			return "";
		}
		return getStringValue(KEY_PROJECT_BACKUP_PATH);
	}

	@Override
	public IProjectBackupSettings getProjectBackupSettingsSnapshot() {
		// The snapshot reads all four backup values once, when it is constructed; later changes to
		// the settings do not show in it.
		return new IProjectBackupSettings() {

			private final boolean fAddVersionToBackupFilename;

			private final boolean fProjectBackupEnabled;

			private final String fProjectBackupFilename;

			private final String fProjectBackupPath;
			{
				fAddVersionToBackupFilename = ProjectSettings.this.isAddVersionToBackupFilename();
				fProjectBackupEnabled = ProjectSettings.this.isProjectBackupEnabled();
				fProjectBackupFilename = ProjectSettings.this.getProjectBackupFilename();
				fProjectBackupPath = ProjectSettings.this.getProjectBackupPath();
			}

			@Override
			public String getProjectBackupFilename() {
				return fProjectBackupFilename;
			}

			@Override
			public String getProjectBackupPath() {
				return fProjectBackupPath;
			}

			@Override
			public boolean isAddVersionToBackupFilename() {
				return fAddVersionToBackupFilename;
			}

			@Override
			public boolean isProjectBackupEnabled() {
				return fProjectBackupEnabled;
			}
		};
	}

	@Override
	public IProjectSetting getProjectSetting(String key) {
		// Returns null when the repository has no setting for the key, which is what isMissing
		// checks.
		return getProjectSettingRepo().getProjectSetting(key);
	}

	public ICategory getRootCategory() {
		int id = getIntValue(KEY_ROOT_CATEGORY);
		return getCategoryRepo().get(id);
	}

	@Override
	public String getSaltAccess() {
		return getStringValue(KEY_SALT_ACCESS);
	}

	@Override
	public String getServerPath() {
		return getStringValue(KEY_FTP_SERVER_PATH);
	}

	public ICategory getUnusedCategory() {
		int id = getIntValue(KEY_UNUSED_CATEGORY);
		return getCategoryRepo().get(id);
	}

	@Override
	public String getUserCSSCenter() {
		// The CSS getters read the setting directly, without a missing check, and depend on
		// createHostSettings having created it.
		return getProjectSetting(USER_CSS_CENTER).getValue();
	}

	@Override
	public String getUserCSSFull() {
		return getProjectSetting(USER_CSS_FULL).getValue();
	}

	@Override
	public String getUserCSSGlobal() {
		return getProjectSetting(USER_CSS_GLOBAL).getValue();
	}

	@Override
	public String getUserCSSLCenter() {
		return getProjectSetting(USER_CSS_L_CENTER).getValue();
	}

	@Override
	public String getUserCSSPrint() {
		return getProjectSetting(USER_CSS_PRINT).getValue();
	}

	@Override
	public String getUserCSSRCenter() {
		return getProjectSetting(USER_CSS_R_CENTER).getValue();
	}

	@Override
	public String getValue(String key) {
		// Separates a missing setting (null) from a stored value, which may be empty.
		if (isMissing(key)) {
			return null;
		}
		return getStringValue(key);
	}

	@Override
	public boolean hasUserCssPrint() {
		String printCss = getUserCSSPrint();
		// Trimming means CSS that holds only whitespace counts as no print CSS.
		return !printCss.trim().isEmpty();
	}

	@Override
	public boolean isAddVersionToBackupFilename() {
		// Boolean settings that are optional read as false until they are first written.
		if (isMissing(KEY_PROJECT_BACKUP_ADD_VERSION)) {
			return false;
		}
		return getBooleanValue(KEY_PROJECT_BACKUP_ADD_VERSION);
	}

	@Override
	public boolean isFaviconEnabled() {
		// No missing check here: the Favicon setting is expected to have been created as "true" by
		// setDefaults.
		return getBooleanValue(KEY_FAVICON);
	}

	@Override
	public boolean isFTPSAlwaysAcceptCertificate() {
		if (isMissing(KEY_FTPS_ALWAYS_ACCEPT_CERTFICATE)) {
			return false;
		}
		return getBooleanValue(KEY_FTPS_ALWAYS_ACCEPT_CERTFICATE);
	}

	@Override
	public boolean isFTPSEnabled() {
		if (isMissing(KEY_FTPS_ENABLED)) {
			return false;
		}
		return getBooleanValue(KEY_FTPS_ENABLED);
	}

	@Override
	public boolean isFTPSForceDisconnect() {
		if (isMissing(KEY_FTPS_KEY_FORCE_DISCONNECT)) {
			return false;
		}
		return getBooleanValue(KEY_FTPS_KEY_FORCE_DISCONNECT);
	}

	@Override
	public boolean isProjectBackupEnabled() {
		if (isMissing(KEY_PROJECT_BACKUP_ENABLED)) {
			return false;
		}
		return getBooleanValue(KEY_PROJECT_BACKUP_ENABLED);
	}

	public void setDefaults() {
		// The defaults are written in one update run by the data service, not in a caller's
		// transaction.
		InjectorProvider.getInstance(IDataService.class).execute(
				new IUpdate() {

					@Override
					public void run(IUpdateTransaction transaction) {

						// Only the design key is checked; createDesign writes the theme and the
						// design together.
						if (isMissing(KEY_DESIGN)) {
							createDesign(transaction);
						}
						// createHostSettings checks each of its keys on its own.
						createHostSettings(transaction);

						if (isMissing(KEY_FAVICON)) {
							createSetting(transaction, KEY_FAVICON,
									Constants.TRUE);
						}

						Locale locale = Locale.getDefault();
						// The initial language is derived from the JVM default locale and stored
						// as an ordinal.
						if (isMissing(KEY_LANGUAGE)) {
							createSetting(transaction, KEY_LANGUAGE, Integer
									.toString(Language.getLanguageFromLocale(
											locale).ordinal()));
						}

						// Each category is created only when its key is missing, so repeated calls
						// create no duplicate categories.
						if (isMissing(KEY_ROOT_CATEGORY)) {
							createRootCategory(transaction);
						}

						if (isMissing(KEY_ICON_CATEGORY)) {
							createIconCategory(transaction);
						}

						if (isMissing(KEY_UNUSED_CATEGORY)) {
							createUnusedCategory(transaction);
						}

						if (isMissing(KEY_INTERNET_CATEGORY)) {
							createInternetCategory(transaction);
						}

						// The salt is generated only once; later calls keep the stored value.
						if (isMissing(KEY_SALT_ACCESS)) {
							createSetting(transaction, KEY_SALT_ACCESS,
									generateRandomSalt());
						}

					}

					// alphanumeric salt drawn from a cryptographically strong source
					private String generateRandomSalt() {
						// Produces 20 characters, letters and digits only; start and end of 0 let
						// RandomStringUtils use its default character range.
						return RandomStringUtils.random(20, 0, 0, true, true,
								null, new SecureRandom());
					}

				});
	}

	public void updateValue(IUpdateTransaction transaction, String key,
			int value) {
		// Convenience overload that stores the int as its decimal string.
		updateValue(transaction, key, Integer.toString(value));
	}

	public void updateValue(IUpdateTransaction transaction, String key,
			String value) {
		IProjectSetting setting = getProjectSetting(key);
		// Unlike changeValue, this never creates a setting; a missing key fails the assertion with
		// the key in its message.
		Assert.assertStateNotNull(setting, "ProjectSetting is missing for key: " + key);
		setting.changeValue(transaction, value);
	}

	private void createDesign(IUpdateTransaction transaction) {
		// Both the default theme and the default design are written in the same transaction.
		setTheme(transaction);
		createSetting(transaction, KEY_DESIGN, DEFAULT_DESIGN);
	}

	private void createHostSettings(IUpdateTransaction transaction) {
		HostInformationFile file = new HostInformationFile();
		HostInformation[] hostInformations = file.getHostInformations();
		// When the host information file yields no entries array, an empty HostInformation
		// provides the initial host values.
		HostInformation info = new HostInformation("");
		if (hostInformations != null) {
			// Only the first host entry from the file is used to seed the settings.
			info = hostInformations[0];
		}

		if (isMissing(KEY_HOST)) {
			createSetting(transaction, KEY_HOST, info.getHost());
		}

		if (isMissing(KEY_FTP_HOST)) {
			createSetting(transaction, KEY_FTP_HOST, info.getFtpHost());
		}

		if (isMissing(KEY_FTP_PASSWORD)) {
			createSetting(transaction, KEY_FTP_PASSWORD, info.getPassword());
		}

		if (isMissing(KEY_FTP_USER)) {
			createSetting(transaction, KEY_FTP_USER, info.getUser());
		}

		if (isMissing(KEY_FTP_SERVER_PATH)) {
			createSetting(transaction, KEY_FTP_SERVER_PATH, info.getServerPath());
		}

		// The six user CSS settings start empty so that their getters and updateValue-based
		// setters always find them.
		if (isMissing(USER_CSS_CENTER)) {
			createSetting(transaction, USER_CSS_CENTER, "");
		}

		if (isMissing(USER_CSS_FULL)) {
			createSetting(transaction, USER_CSS_FULL, "");
		}

		if (isMissing(USER_CSS_GLOBAL)) {
			createSetting(transaction, USER_CSS_GLOBAL, "");
		}

		if (isMissing(USER_CSS_L_CENTER)) {
			createSetting(transaction, USER_CSS_L_CENTER, "");
		}

		if (isMissing(USER_CSS_PRINT)) {
			createSetting(transaction, USER_CSS_PRINT, "");
		}

		if (isMissing(USER_CSS_R_CENTER)) {
			createSetting(transaction, USER_CSS_R_CENTER, "");
		}

	}

	private void createIconCategory(IUpdateTransaction transaction) {
		// Each special category is created with a null first argument, a display name from
		// Messages and its category type; only its id is stored.
		ICategory icon = InjectorProvider.getInstance(
				IPeldeniaObjectFactory.class).createCategory(null, Messages.v32,
				ICategory.CategoryType.icon);
		createSetting(transaction, KEY_ICON_CATEGORY,
				Integer.toString(icon.getId()));
	}

	private void createInternetCategory(IUpdateTransaction transaction) {
		ICategory internet = InjectorProvider.getInstance(
				IPeldeniaObjectFactory.class).createCategory(null, Messages.v33,
				ICategory.CategoryType.internet);
		createSetting(transaction, KEY_INTERNET_CATEGORY,
				Integer.toString(internet.getId()));
	}

	private void createRootCategory(IUpdateTransaction transaction) {
		ICategory root = InjectorProvider.getInstance(
				IPeldeniaObjectFactory.class).createCategory(null, Messages.v34,
				ICategory.CategoryType.root);
		createSetting(transaction, KEY_ROOT_CATEGORY,
				Integer.toString(root.getId()));
	}

	private void createSetting(IUpdateTransaction transaction, String key,
			String value) {
		InjectorProvider.getInstance(IPeldeniaObjectFactory.class)
				.createSetting(transaction, key, value);
	}

	private void createUnusedCategory(IUpdateTransaction transaction) {
		ICategory unused = InjectorProvider.getInstance(
				IPeldeniaObjectFactory.class).createCategory(null, Messages.v35,
				ICategory.CategoryType.unused);
		createSetting(transaction, KEY_UNUSED_CATEGORY,
				Integer.toString(unused.getId()));
	}

	private boolean equalsProjectFilename(String value) {
		// Only the input is trimmed; fProjectFilename is compared as stored.
		return value.trim().equals(fProjectFilename);
	}

	private boolean getBooleanValue(String key) {
		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text, or
		// null, gives false.
		return Boolean.parseBoolean(getStringValue(key));
	}

	private ICategoryRepo getCategoryRepo() {
		// The repository is fetched from the registry on every call and is not cached.
		return (ICategoryRepo) InjectorProvider.getInstance(
				IRepoRegistry.class).getRepo("Category");
	}

	private int getIntValue(String key) {
		// Non-numeric stored text makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(getStringValue(key));
	}

	private IProjectSettingRepo getProjectSettingRepo() {
		return (IProjectSettingRepo) InjectorProvider.getInstance(
				IRepoRegistry.class).getRepo("ProjectSetting");
	}

	private String getStringValue(String key) {
		return getProjectSetting(key).getValue();
	}

	private boolean isDefaultPort(Integer value) {
		if (value == FTP_DEFAULT_PORT) {
			return true;
		}
		return false;
	}

	private boolean isMissing(String key) {
		// A key counts as missing when the repository has no setting object for it; an empty
		// stored value does not count as missing.
		if (getProjectSetting(key) == null) {
			return true;
		}
		return false;
	}

	private void setTheme(IUpdateTransaction transaction) {
		// Called only from createDesign, so the theme is written only when no design is stored
		// yet.
		createSetting(transaction, KEY_THEME, DEFAULT_THEME);
	}

}
