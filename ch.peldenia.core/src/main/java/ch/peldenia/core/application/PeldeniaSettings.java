/*
 * Stores application settings as strings in Eclipse configuration-scope preferences, grouped into
 * child nodes by area. Getters parse the stored text and fall back to defaults. Setters write and
 * flush at once. Workspace paths are kept as one string joined with ';'.
 */
package ch.peldenia.core.application;

import ch.peldenia.util.PlatformUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class PeldeniaSettings implements IPeldeniaSettings {

	private static final String SEPERATOR_REGEX = "[;]";
	private static final String APPLICATION = "peldenia-application";
	private static final String PROJECT_DIALOG_SETTINGS = "project-dialog-settings";
	private static final String PROJECT_BACKUP_SETTINGS = "project-backup-settings";
	private static final String WORKSPACE_PATHS = "workspace-paths";
	private static final String SHOW_FILM = "showFilm";
	private static final String SHOW_HELP_ON_STARTUP = "showHelpOnStartUp";
	private static final String ERROR_MAIL = "errorMail";
	private static final String PELDENIA_POLL_SEND = "webliaPollSend";
	private static final String LAST_NEWS_DATE = "lastNewsDate";
	private static final String START_COUNTER = "startCounter";

	
	
	public String getErrorMail() {

		return loadValue(APPLICATION, ERROR_MAIL,"");
	}

	/**
	 * Default "0" gives the epoch. A non-numeric stored value makes parseLong throw
	 * NumberFormatException.
	 */
	public Date getLastNewsDate() {
		return new Date(Long.parseLong(loadValue(APPLICATION, LAST_NEWS_DATE,"0")));

	}

	/**
	 * Default is 0. A non-numeric stored value makes parseInt throw NumberFormatException.
	 */
	public int getStartCounter() {
		return Integer.parseInt(loadValue(APPLICATION, START_COUNTER, Integer.toString(0)));
	}

	/**
	 * The default is the user home plus "peldenia", and that directory is created whenever the
	 * stored string contains it. For example, "/h/peldenia;/ws;" splits into two entries, because
	 * split drops trailing empty strings. The returned list is a new, modifiable ArrayList.
	 */
	public List<String> getWorkspacePaths() {
		String defaultPath = PlatformUtil.getUserHome() + File.separatorChar + "peldenia";
		String paths = loadValue(PROJECT_DIALOG_SETTINGS, WORKSPACE_PATHS, defaultPath);

		if (paths.contains(defaultPath)) {
			new File(defaultPath).mkdirs();
		}
		return new ArrayList<String>(Arrays.asList(paths.split(SEPERATOR_REGEX)));
	}

	
	/**
	 * This is a read followed by a separate write, so two concurrent calls can both store the same
	 * value.
	 */
	public void incStartCount() {
		setStartCount(getStartCounter() + 1);
	}

	public boolean isPollSent() {
		return Boolean.parseBoolean(loadValue(APPLICATION, PELDENIA_POLL_SEND, Boolean.toString(false)));
	}

	public boolean isShowFilmEnabled() {
		return Boolean.parseBoolean(loadValue(PROJECT_DIALOG_SETTINGS, SHOW_FILM, Boolean.toString(Boolean.TRUE)));
	}

	/**
	 * True when no poll has been sent and the counter is divisible by 3, for example at 0, 3 or 6.
	 */
	public boolean isTimeForPoll() {
		if (!isPollSent() && getStartCounter() % 3 == 0) {
			return true;
		}
		return false;
	}

	public boolean openHelpOnStartup() {

		String value = loadValue(APPLICATION, SHOW_HELP_ON_STARTUP, Boolean.toString(true));

		return Boolean.parseBoolean(value);
	}

	/**
	 * Each path is followed by ';', so [a, b] is stored as "a;b;".
	 */
	public void saveWorkspacePathValue(List<String> workspacePathList) {
		saveValue(PROJECT_DIALOG_SETTINGS, WORKSPACE_PATHS, buildPathString(workspacePathList));
	}

	
	public void setErrorMail(String errorMail) {
		saveValue(APPLICATION, ERROR_MAIL, errorMail);
	}

	public void setLastNewsDate(Date date) {
		saveValue(APPLICATION, LAST_NEWS_DATE, Long.toString(date.getTime()));
	}

	
	public void setOpenHelpViewOnStartUp(boolean state) {
		saveValue(APPLICATION, SHOW_HELP_ON_STARTUP, Boolean.toString(state));
	}

	public void setPollSent(boolean pollSent) {
		saveValue(APPLICATION, PELDENIA_POLL_SEND, Boolean.toString(pollSent));
	}

	public void setShowFilm(boolean b) {
		saveValue(PROJECT_DIALOG_SETTINGS, SHOW_FILM, Boolean.toString(b));
	}

	public void setStartCount(int startCount) {
		saveValue(APPLICATION, START_COUNTER, Integer.toString(startCount));
	}

	private String buildPathString(List<String> workspacePathList) {
		StringBuilder pathSB = new StringBuilder();
		for (String path : workspacePathList) {
			pathSB.append(path);
			pathSB.append(';');
		}
		return pathSB.toString();
	}

	private IEclipsePreferences getPreferences() {
		// All settings live under the configuration-scope node "ch.peldenia.core". Each group key
		// names a child node beneath it.
		return new ConfigurationScope().getNode("ch.peldenia.core");
	}

	/**
	 * node() creates the child node if it does not exist, so a missing group simply yields the
	 * default.
	 */
	private String loadValue(String preferenceNode, String key, String defaultValue) {
		Preferences prefs = getPreferences();
		Preferences node = prefs.node(preferenceNode);
		return node.get(key, defaultValue);
	}

	/**
	 * The flush persists the value immediately. BackingStoreException is rethrown as an unchecked
	 * RuntimeException.
	 */
	private void saveValue(String preferenceNode, String key, String value) {
		Preferences prefs = getPreferences();
		Preferences node = prefs.node(preferenceNode);
		node.put(key, value);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new RuntimeException(e);
		}
	}

	

}
