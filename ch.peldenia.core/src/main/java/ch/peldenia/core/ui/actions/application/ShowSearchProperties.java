package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.views.navigation.NavigationView;
import ch.peldenia.properties.IPropertyDescription;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Opens the properties of the search page of the project, where the search of the website is
 * switched on and set up.
 */
public class ShowSearchProperties extends AbstractPropertiesDialogAction {

	public ShowSearchProperties() {
		setText(Messages.ShowSearchProperties_text);
	}

	@Override
	protected String getDialogMessage() {
		return Messages.ShowSearchProperties_description;
	}

	@Override
	protected String getDialogTitle() {
		return Messages.ShowSearchProperties_dialogTitle;
	}

	@Override
	protected IPropertyDescription getPropertyDescription(final IProject project) {
		return project.getSearchPage().getPropertyDescription();
	}

	@Override
	protected String getShellTitle() {
		return Messages.ShowSearchProperties_shellTitle;
	}

	@Override
	protected IUndoContext getUndoContext(final IProject project) {
		// the search page is a page of the navigation, so its changes are undone there
		return InjectorProvider.getInstance(IUndoService.class).getContextForPart(NavigationView.TYPE_ID);
	}
}
