/*
 * Declares the project entity. It gives access to the project's settings and to its root, icon,
 * internet and unused resource categories. It also gives the root, access, search and shortcuts
 * navigation pages. Further getters supply the paths and directories for settings, the generator,
 * images and thumbnails, as well as the file project, design theme and language. An admin-panel
 * flag is set, queried and cleared through three dedicated methods.
 */
package ch.peldenia.core.model.project;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.project.IFileProject;

public interface IProject extends IEntity {
	public final static String TYPE_ID = "Project"; //$NON-NLS-1$

	IProjectSettings getSettings();

	ICategory getRootCategory();

	ICategory getIconCategory();

	ICategory getInternetCategory();

	ICategory getUnsedCategory();

	INavigationPage getRootPage();

	INavigationPage getAccessPage();

	INavigationPage getSearchPage();

	INavigationPage getShortcuts();

	String getSettingsPath();

	String getName();

	Language getProjectLanguage();

	String getGeneratorPath();

	String getImageDestDir();

	String getThumbnailDir();

	String getImageThumbnailDir();

	String getImageUsageThumbnailDir();

	IFileProject getFileProject();

	IDesignTheme getDesignTheme();

	String getDesignName();

	void initializeProjectSettings();

	boolean isFaviconEnabled();

	/**
	 * Sets the admin-panel flag. isNeedingAdminPanel reads it, and resetNeedsAdminPanel clears it.
	 */
	void needsAdminPanel();

	boolean isNeedingAdminPanel();

	void resetNeedsAdminPanel();

	boolean isSearchEnabled();

	boolean hasUserCssPrint();
}
