/*
 * Gives AbstractPropertiesDialogAction the texts of the language dialog and its property
 * description. Each time the dialog asks, the description is built from a new LanguageSettings
 * around the current project's settings. Changes are undone in the project's aggregate context,
 * the base class default.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.properties.language.LanguageSettings;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Opens the language settings of the project: the language and the texts of the design.
 */
public class LanguageAction extends AbstractPropertiesDialogAction {

	public LanguageAction() {
		setText(Messages.LanguageAction_text);
	}

	@Override
	protected String getDialogMessage() {
		return Messages.LanguageAction_description;
	}

	@Override
	protected String getDialogTitle() {
		return Messages.LanguageAction_dialogTitle;
	}

	@Override
	protected IPropertyDescription getPropertyDescription(final IProject project) {
		return new LanguageSettings(project.getSettings()).getPropertyDesc();
	}

	@Override
	protected String getShellTitle() {
		return Messages.LanguageAction_shellTitle;
	}
}
