/*
 * Gives AbstractPropertiesDialogAction the texts of the backup settings dialog and its property
 * description. Changes are undone in the project's aggregate context, the base class default.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.project.ProjectBackupSettings;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Opens the backup settings of the project.
 */
public class ProjectBackupSettingsAction extends AbstractPropertiesDialogAction {

	public ProjectBackupSettingsAction() {
		setText(Messages.ProjectBackupSettingsAction_0);
	}

	@Override
	protected String getDialogMessage() {
		return Messages.ProjectBackupSettingsAction_3;
	}

	@Override
	protected String getDialogTitle() {
		return Messages.ProjectBackupSettingsAction_2;
	}

	@Override
	protected IPropertyDescription getPropertyDescription(final IProject project) {
		// Unlike the other settings wrappers, ProjectBackupSettings also gets the name of the file
		// project, read from the project each time the dialog asks for the description.
		return new ProjectBackupSettings(project.getSettings(), project.getFileProject().getName()).getPropertyDesc();
	}

	@Override
	protected String getShellTitle() {
		return Messages.ProjectBackupSettingsAction_1;
	}
}
