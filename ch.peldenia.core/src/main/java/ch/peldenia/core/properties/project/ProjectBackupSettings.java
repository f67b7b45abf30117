/*
 * Builds the property description for the project backup section: a labelled and described section
 * with a spacer, holding one responsive enabling property that wraps a ProjectBackupItem. Each
 * call to getPropertyDesc creates a fresh item bound to the same settings and project filename, so
 * descriptions built earlier keep their own items.
 */
package ch.peldenia.core.properties.project;

import ch.peldenia.core.model.project.IModifiableProjectBackupSettings;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ResponsiveEnablingProperty;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;
import ch.peldenia.properties.dsl.IPropertyGroupSetup;

public class ProjectBackupSettings {
	private static final String PROJECT_BACKUP_SECTION = "projectBackupSection";
	private final IModifiableProjectBackupSettings fSettings;
	/**
	 * Project filename passed to the item, where it is compared with the stored backup filename.
	 */
	private final String fProjectFilemane;
	
	private ProjectBackupItem fProjectBackupItem;
	
	public ProjectBackupSettings(IProjectSettings settings, String projectFilemane) {
		// This assignment compiles only because IProjectSettings is a subtype of
		// IModifiableProjectBackupSettings.
		fSettings = settings;
		fProjectFilemane = projectFilemane;
	}
	
	public IPropertyDescription getPropertyDesc() {
		// The item must exist before the chain below, because the enabling property takes it when
		// it is built.
		createProjectBackupItem();		
		final IPropertyDescriptionSetup setup = PeldeniaPropertyDescriptionFactory.setup();
		IPropertyGroupSetup defaultGroup = setup.defaultGroup();
		return defaultGroup
				.addSection(PROJECT_BACKUP_SECTION).label(Messages.ProjectBackupSettings_1)
					.description(Messages.ProjectBackupSettings_2).spacer()
						.customProperty(new ResponsiveEnablingProperty("ProjectBackupEnablingProperty", fProjectBackupItem)) //$NON-NLS-1$
							.asPropertyDescription();
	}
	
	private void createProjectBackupItem() {
		fProjectBackupItem = new ProjectBackupItem(fSettings, fProjectFilemane);
	}

}
