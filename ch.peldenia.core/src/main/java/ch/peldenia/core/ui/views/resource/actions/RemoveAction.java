package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes what is selected in the part of the media library that has the focus: the selected
 * category, or the selected resources that are used nowhere. The view decides the enablement and
 * the text.
 */
public class RemoveAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "RemoveResourceAction"; //$NON-NLS-1$

	private final ResourceViewUi fUi;

	/**
	 * Removes the selection of the given media library, as one undoable step.
	 */
	static void removeSelection(ResourceViewUi ui) {
		if (ui.treeHasFocus()) {
			ICategory category = ui.getSelectedCategory();
			if (category == null || !category.canBeDeleted()) {
				return;
			}
			ResourceOperations.execute(new ResourceOperations.RemoveCategory(category));
			return;
		}
		if (ui.mediaDisplayHasFocus()) {
			IResourceService resourceService = InjectorProvider.getInstance(IResourceService.class);
			List<IProjectResource> resources = new ArrayList<IProjectResource>();
			// Resources that are still used stay.
			for (IProjectResource resource : ui.getSelectedResources()) {
				if (!resourceService.isReferenced(resource)) {
					resources.add(resource);
				}
			}
			if (resources.isEmpty()) {
				return;
			}
			ResourceOperations.execute(new ResourceOperations.RemoveResources(resources));
		}
	}

	public RemoveAction(ResourceViewUi ui) {
		super(Messages.RemoveAction_text);
		fUi = ui;
		setId(ID);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_REMOVE_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_REMOVE_TOOLBAR_DISABLED));
		setSupportsMultiSelection(true);
	}

	@Override
	public void run() {
		removeSelection(fUi);
	}
}
