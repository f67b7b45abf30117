/*
 * Base for actions that show settings of the current project in the shared properties dialog. run
 * finds the current project and, when one is open, passes the subclass's shell title, dialog
 * title, message and undo context to showDialog, always on tab 0. It also passes a provider that
 * asks the subclass for the property description. The description is built only when the dialog
 * calls the provider, not when run starts. showDialog wraps everything in an IPropertyDisplay and
 * hands it to ShowPropertiesDialogAction.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.properties.IPropertyDescription;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.Action;

/**
 * Opens the properties dialog for settings of the current project. The changes are undone in the
 * undo context of the project.
 */
abstract class AbstractPropertiesDialogAction extends Action {

	@Override
	public void run() {
		final IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		// without an open project there are no settings
		if (project == null) {
			return;
		}
		// The anonymous provider captures this project, so every description the dialog asks for
		// is built from the project found at the start of run.
		showDialog(getShellTitle(), getDialogTitle(), getDialogMessage(), getUndoContext(project), new IPropertyProvider() {

			@Override
			public IPropertyDescription getPropertyDescription() {
				return AbstractPropertiesDialogAction.this.getPropertyDescription(project);
			}
		}, 0);
	}

	/**
	 * Shows the properties of the provider in the properties dialog, opened on the given tab.
	 */
	static void showDialog(final String shellTitle, final String dialogTitle, final String message,
			final IUndoContext undoContext, final IPropertyProvider provider, final int tab) {
		// Being static, this is also called by CustomizeDesignAction with a tab other than 0. A
		// new PropertyDialogDescription is built each time the dialog asks for one.
		ShowPropertiesDialogAction.showDialog(new IPropertyDisplay() {

			@Override
			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription().setShellTitle(shellTitle).setDialogTitle(dialogTitle)
						.setDescription(message).setUndoContexts(undoContext);
			}

			@Override
			public IPropertyProvider getPropertyProvider() {
				return provider;
			}
		}, tab);
	}

	protected abstract String getDialogMessage();

	protected abstract String getDialogTitle();

	protected abstract IPropertyDescription getPropertyDescription(IProject project);

	protected abstract String getShellTitle();

	/**
	 * Subclasses may override this. By default changes are undone in the project's aggregate
	 * context; ShowSearchProperties uses the navigation part's context instead.
	 */
	protected IUndoContext getUndoContext(final IProject project) {
		return InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(project);
	}
}
