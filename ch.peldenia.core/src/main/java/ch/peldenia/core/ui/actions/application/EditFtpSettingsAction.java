/*
 * Gives AbstractPropertiesDialogAction the texts of the FTP settings dialog and its property
 * description. Each time the dialog asks, the description is built from a new FTPSettings around
 * the current project's settings. Changes are undone in the base class default context, the
 * project's aggregate context.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.properties.host.FTPSettings;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Opens the host and FTP settings of the project, which publishing uses.
 */
public class EditFtpSettingsAction extends AbstractPropertiesDialogAction {

	public EditFtpSettingsAction() {
		setText(Messages.EditFtpSettingsAction_text);
	}

	@Override
	protected String getDialogMessage() {
		return Messages.EditFtpSettingsAction_description;
	}

	@Override
	protected String getDialogTitle() {
		return Messages.EditFtpSettingsAction_dialogTitle;
	}

	@Override
	protected IPropertyDescription getPropertyDescription(final IProject project) {
		return new FTPSettings(project.getSettings()).getPropertyDesc();
	}

	@Override
	protected String getShellTitle() {
		return Messages.EditFtpSettingsAction_shellTitle;
	}
}
