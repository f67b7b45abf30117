/*
 * An action that asks the user for files and imports each of them into the category selected in
 * the resource display. It reads the selected category when it runs and stops early if it cannot
 * add to that category.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.services.resource.ResourceImporter;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.views.resource.ResourceDisplay;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

/**
 * Lets the user choose files and imports them into the category selected in the display. The
 * display shows the new resources when the import notifies them.
 */
public class AddResourceAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "AddResourceAction"; //$NON-NLS-1$

	private final ResourceDisplay fDisplay;

	public AddResourceAction(ResourceDisplay display) {
		super(Messages.AddResourceAction_text);
		fDisplay = display;
		setId(ID);
		setToolTipText(Messages.AddResourceAction_tooltip);
		setImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_ADD_TOOLBAR));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptor(ApplicationPlugin.IMG_ADD_TOOLBAR_DISABLED));
	}

	@Override
	public void run() {
		ICategory category = fDisplay.getSelectedCategory();
		// With no category, or with one that does not accept resources, run ends before any file
		// dialog opens.
		if (category == null || !category.canAddResource()) {
			return;
		}
		ResourceImporter importer = new ResourceImporter();
		String[] paths = importer.showFileDialog();
		// A null result from the dialog ends the run without importing anything.
		if (paths == null) {
			return;
		}
		// One importer handles every path, and each path goes into the same category; an empty
		// array imports nothing.
		for (String path : paths) {
			importer.importResource(path, category);
		}
	}
}
