/*
 * Opens the design dialog on the current project's design. When the user confirms a different
 * design or theme, it writes the choice to the project settings in one data-service update and
 * then notifies the preview service. Four cases end run with no change, checked in order: no
 * project, dialog not confirmed, no choice, and a choice equal to the current one. The constructor
 * sets the toolbar group and the enabled and disabled images.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.design.DesignDialog;
import ch.peldenia.core.ui.views.navigation.NavigationView;

import org.eclipse.jface.window.Window;

/**
 * Opens the design dialog and gives the project the design and theme chosen in it.
 */
public class OpenDesignDialogAction extends AbstractPeldeniaAction<NavigationView> {

	public static final String ID = "OpenDesignDialogAction"; //$NON-NLS-1$

	public OpenDesignDialogAction() {
		setId(ID);
		setText(Messages.OpenDesignDialogAction_text);
		setToolTipText(Messages.OpenDesignDialogAction_tooltip);
		setToolBarGroupId(IActionService.NAV_GROUP2);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_SELECT_DESIGN));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_SELECT_DESIGN_DISABLED));
	}

	@Override
	public void run() {
		final IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		if (project == null) {
			return;
		}
		final IDesignTheme current = project.getSettings().getDesign();
		final DesignDialog dialog = new DesignDialog();
		// The dialog opens on the current design; anything other than OK leaves the settings
		// untouched.
		if (dialog.open(current) != Window.OK) {
			return;
		}
		final IDesignTheme chosen = dialog.getCurrentDesign();
		// Both ids must match for the choice to count as unchanged. For example, current design d
		// with theme t1 and chosen design d with theme t2 still leads to an update.
		if (chosen == null || (chosen.getDesignId().equals(current.getDesignId())
				&& chosen.getThemeId().equals(current.getThemeId()))) {
			return;
		}
		// The change runs inside an IUpdate so that it is made with a transaction from the data
		// service.
		InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {

			@Override
			public void run(final IUpdateTransaction transaction) {
				project.getSettings().changeDesign(transaction, chosen.getDesignId(), chosen.getThemeId());
			}
		});
		// Reached only after a real change has been executed, so the preview is not refreshed for
		// a cancelled or unchanged choice.
		InjectorProvider.getInstance(IPreviewService.class).designChanged();
	}
}
