/*
 * Ties a workbench window to project lifecycle events, and createPresenter is the only way to
 * build it. Once the presenter is built, a project-service listener is registered. When a project
 * opens, the window title becomes the edition plus the project path, and the help view may be
 * shown. Before a project closes, the undo history limit is set to zero and, unless the workbench
 * is shutting down, all editors are closed.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class WorkbenchWindowPresenter {

	/**
	 * Because matches accepts any context, setting this context's limit to 0 discards the undo and
	 * redo entries of every operation in the history.
	 */
	private static final IUndoContext DEFAULT_CONTEXT = new IUndoContext() {
		@Override
		public String getLabel() {
			return ""; //$NON-NLS-1$
		}

		@Override
		public boolean matches(IUndoContext context) {
			return true;
		}
	};

	/**
	 * The constructor is private, so every instance goes through initialize and gets its listener
	 * registered.
	 */
	public static WorkbenchWindowPresenter createPresenter(
		IWorkbenchWindow window, IProjectService projectService) {
		WorkbenchWindowPresenter instance = new WorkbenchWindowPresenter(window, projectService);
		instance.initialize();
		return instance;
	}

	private final IWorkbenchWindow fWindow;

	private final IProjectService fProjectService;

	private WorkbenchWindowPresenter(IWorkbenchWindow window, IProjectService projectService) {
		fWindow = window;
		fProjectService = projectService;
	}

	private void initialize() {
		fProjectService.add(new IProjectServiceListener() {
			@Override
			public void postProjectOpened(IProject project) {
				fWindow.getShell().setText(getEdition() + " - " + project.getFileProject().getProjectPath()); //$NON-NLS-1$
				openShortHelp();
			}

			@Override
			public void preProjectClosed() {
				// Emptying the history first ensures no undo entry from the closing project stays
				// available afterwards.
				fWindow.getWorkbench().getOperationSupport().getOperationHistory()
					.setLimit(DEFAULT_CONTEXT, 0);
				
				// Skipped while the workbench closes. Otherwise closeAllEditors(true) prompts to
				// save dirty editors.
				if (fWindow.getWorkbench().isClosing()) {
					return;
				}
				
				fWindow.getActivePage().closeAllEditors(true);
			}

			private String getEdition() {
				return KerkaportaUtil.getPortaInformation().getEdition();
			}
		});
	}

	/**
	 * Opens the help view only when the setting asks for it; a failure to open it is logged, not
	 * propagated.
	 */
	private void openShortHelp() {
		if (new PeldeniaSettings().openHelpOnStartup() ) {
			try {
				fWindow.getActivePage().showView("ch.peldenia.help.view");
			} catch (PartInitException e) {
				Assert.log(e);
			}
		}
	}
}
