/*
 * An action that hands the selected resource's file to the program the operating system associates
 * with it. It also provides the location helper that the external program action uses. If the
 * system launch does not succeed, an error dialog names the file.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.views.resource.ResourceViewUi;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;
import ch.peldenia.util.ui.swt.DialogUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.program.Program;

/**
 * Opens the file of the selected resource with the program the system opens such files with.
 */
public class OpenResourceWithDefaultProgramAction extends AbstractPeldeniaAction<IActionContext> {

	public static final String ID = "OpenResourceWithDefaultProgramAction"; //$NON-NLS-1$

	private final ResourceViewUi fUi;

	/**
	 * @return the path of the resource's file in the project
	 */
	static String getFileLocation(IProjectResource resource) {
		// The location is resolved through the image service for any project resource. The method
		// is package-private so that the other open action resolves the same path.
		return InjectorProvider.getInstance(IImageService.class).getLocation(resource);
	}

	public OpenResourceWithDefaultProgramAction(ResourceViewUi ui) {
		super(Messages.OpenResourceWithDefaultProgramAction_text);
		fUi = ui;
		setId(ID);
		setToolTipText(Messages.OpenResourceWithDefaultProgramAction_tooltip);
	}

	@Override
	public void run() {
		IProjectResource resource = fUi.getLastSelectedResource();
		if (resource == null) {
			return;
		}
		String location = getFileLocation(resource);
		// SWT's Program.launch returns false when it cannot open the location. In that case the
		// user sees the same error message that the external program action uses.
		if (!Program.launch(location)) {
			DialogUtil.showError(Messages.OpenResourceAction_failedTitle, NLS.bind(Messages.OpenResourceAction_failed, location));
		}
	}
}
