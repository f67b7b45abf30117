/*
 * An action that lets the user pick an executable and starts it with the selected resource's file
 * path as its single argument. Its file location comes from the helper in
 * OpenResourceWithDefaultProgramAction, so both open actions resolve the same file.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.io.IOException;

import org.eclipse.osgi.util.NLS;

/**
 * Lets the user choose a program and opens the file of the selected resource with it.
 */
public class OpenResourceInExternalProgramAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "OpenResourceInExternalProgramAction"; //$NON-NLS-1$

	private final ResourceViewUi fUi;

	public OpenResourceInExternalProgramAction(ResourceViewUi ui) {
		super(Messages.OpenResourceInExternalProgramAction_text);
		fUi = ui;
		setId(ID);
		setToolTipText(Messages.OpenResourceInExternalProgramAction_tooltip);
	}

	@Override
	public void run() {
		IProjectResource resource = fUi.getLastSelectedResource();
		if (resource == null) {
			return;
		}
		// The file dialog is used here to pick the program. Null stops the action.
		String program = DialogUtil.showSingleFileOpenDialog(Messages.OpenResourceInExternalProgramAction_dialogTitle, null, null, null);
		if (program == null) {
			return;
		}
		String location = OpenResourceWithDefaultProgramAction.getFileLocation(resource);
		try {
			// Program and path are passed as separate arguments, so a path with spaces needs no
			// quoting. The process is started and is not waited for.
			new ProcessBuilder(program, location).start();
		} catch (IOException e) {
			// If the start fails, the exception is logged and an error dialog names the file
			// location that could not be opened.
			Assert.log(e);
			DialogUtil.showError(Messages.OpenResourceAction_failedTitle, NLS.bind(Messages.OpenResourceAction_failed, location));
		}
	}
}
