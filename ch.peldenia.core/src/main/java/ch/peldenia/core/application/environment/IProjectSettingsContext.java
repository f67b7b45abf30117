/*
 * Supplies project-level settings: design theme creation, current project name, file separator and
 * user home directory.
 */
package ch.peldenia.core.application.environment;

import ch.peldenia.api.design.IDesignTheme;

public interface IProjectSettingsContext {

	IDesignTheme createDesign(String designId, String themeId);

	String getCurrentProjectName();

	String getFileSeperator();

	String getUserHomeDirectory();

}
