/*
 * Opens the shared properties dialog on the design customization of the current project. It calls
 * AbstractPropertiesDialogAction.showDialog directly rather than subclassing it, so it can pass
 * the tab given at construction. The no-argument form is the toolbar variant, with tooltip and
 * images, and opens on tab 0. The two-argument form opens a chosen tab under the caller's label.
 * Changes are undone in the project's aggregate undo context, as in the base class default.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.design.DesignCustomizationProperties;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.views.navigation.NavigationView;
import ch.peldenia.properties.IPropertyDescription;

/**
 * Opens the customization of the design of the project (logo, colors, images) on a given tab.
 */
public class CustomizeDesignAction extends AbstractPeldeniaAction<NavigationView> {

	public static final String ID = "CustomizeDesignAction"; //$NON-NLS-1$

	/**
	 * Tab index handed to showDialog on every run; fixed at construction.
	 */
	private final int fTab;

	public CustomizeDesignAction() {
		// Delegates with tab 0, then adds the tooltip and the enabled and disabled images, which
		// only this variant gets.
		this(0, Messages.CustomizeDesignAction_text);
		setToolTipText(Messages.CustomizeDesignAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_EDIT_DESIGN));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_EDIT_DESIGN_DISABLED));
	}

	/**
	 * @param tab
	 *            index of the tab the dialog opens on
	 * @param text
	 *            label of the action
	 */
	public CustomizeDesignAction(final int tab, final String text) {
		fTab = tab;
		setId(ID);
		setText(text);
		setToolBarGroupId(IActionService.NAV_GROUP2);
	}

	@Override
	public void run() {
		final IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
		// Without an open project there is no design to customize, so run does nothing.
		if (project == null) {
			return;
		}
		AbstractPropertiesDialogAction.showDialog(Messages.CustomizeDesignAction_shellTitle,
				Messages.CustomizeDesignAction_dialogTitle, Messages.CustomizeDesignAction_description,
				InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(project), new IPropertyProvider() {

					@Override
					public IPropertyDescription getPropertyDescription() {
						// Built each time the dialog asks for it, from the project's design theme
						// at that moment.
						return new DesignCustomizationProperties(project.getDesignTheme()).getPropertyDesc();
					}
				}, fTab);
	}
}
