package ch.peldenia.tests;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.actions.application.NewProjectAction;
import ch.peldenia.core.ui.dialog.project.ProjectDialog;
import ch.peldenia.core.ui.dialog.project.nuew.NewProjectDialog;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * Steps through the program as a user takes them, for the in-OSGi tests.
 */
public final class Program {

	/** The main window. */
	public static IWorkbenchWindow window() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	/**
	 * Creates a project of the given name through the program's new-project path and waits until it is open: with
	 * the New button of the start's project dialog while that is open, else with the Project menu's New Project
	 * action; the new-project dialog is answered with the name and its OK button.
	 */
	public static IProject openNewProject(String pName) throws Exception {
		ProjectDialog start = Ui.sync(() -> Ui.openWindow(ProjectDialog.class));
		if (start != null) {
			Ui.async(() -> start.getNewModel().clicked());
		}
		else {
			NewProjectAction action = Ui.sync(() -> newProjectAction());
			Ui.async(action::run);
		}
		NewProjectDialog dialog = Ui.waitForWindow(NewProjectDialog.class);
		Ui.sync(() -> {
			((Text) Ui.tagged(dialog.getShell(), NewProjectDialog.NEW_PROJECT_DIALOG_NAME_TEXT)).setText(pName);
			Ui.press(dialog.getShell().getDefaultButton());
			return null;
		});
		IProjectService projects = InjectorProvider.getInstance(IProjectService.class);
		return Ui.waitFor("project " + pName + " to open", () -> {
			IProject current = projects.getCurrentProject();
			return current != null && pName.equals(current.getName()) && Ui.openWindow(ProjectDialog.class) == null ? current : null;
		});
	}

	/** The New Project action of the Project menu that ApplicationActionBarAdvisor fills, or null. UI thread. */
	public static NewProjectAction newProjectAction() {
		IMenuManager menu = ((WorkbenchWindow) window()).getMenuBarManager().findMenuUsingPath(IWorkbenchActionConstants.M_FILE);
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction() instanceof NewProjectAction) {
				return (NewProjectAction) ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	private Program() {
	}
}
