/*
 * A toolbar action that creates a general category under the category selected in the media
 * library's tree, using the object factory service. It keeps the UI it was built with, so that it
 * can read the selection each time it runs.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

/**
 * Adds a general category below the selected category. The tree of the media library selects the
 * new category when it is told about it.
 */
public class AddCategoryAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "AddCategoryAction"; //$NON-NLS-1$

	private final ResourceViewUi fUi;

	public AddCategoryAction(ResourceViewUi ui) {
		// Sets the label, the id, the tooltip, and the enabled and disabled add icons taken from
		// the plugin.
		super(Messages.AddCategoryAction_text);
		fUi = ui;
		setId(ID);
		setToolTipText(Messages.AddCategoryAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_ADD_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_ADD_TOOLBAR_DISABLED));
	}

	@Override
	public void run() {
		ICategory parent = fUi.getSelectedCategory();
		// With no selection, or with a category that refuses sub categories, run does nothing,
		// whatever the action's enablement says.
		if (parent == null || !parent.canAddCategory()) {
			return;
		}
		// The same localized default name is passed every time.
		InjectorProvider.getInstance(IPeldeniaObjectFactory.class).createCategory(parent,
				Messages.AddCategoryAction_newCategoryName, ICategory.CategoryType.general);
	}
}
