/*
 * Connects the widget models of a project-selection dialog, reached through an
 * IProjectDialogModelContext, to their behaviour: workspace path combo, project list and the
 * browse, new, rename, delete and OK buttons. Construction shows an information message, attaches
 * every listener and provider, then selects the first stored workspace path. Each change of the
 * workspace text reloads the project list, whose content provider asks IFileProjectService for the
 * saved projects under that path. Choosing a project stores it in fSelectedProject, which the
 * button listeners share, and sets which buttons are enabled. Pressing OK saves the workspace path
 * list with the current path moved to the front.
 */
package ch.peldenia.core.ui.dialog.project;

import ch.peldenia.core.application.IPeldeniaSettings;
import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.project.FileProject;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.ui.dialog.project.tableviewer.IModifyListener;
import ch.peldenia.core.ui.dialog.project.tableviewer.ISingleSelectionListener;
import ch.peldenia.util.io.DirUtil;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.ui.swt.DialogUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Events: choose workspace path, double click on project (->open), selection of project.
 */
public class ProjectDialogModel {

	
	/** 
	 * To display the project name. 
	 *
	 */
    private static class ProjectLabelProvider extends LabelProvider implements ITableLabelProvider {
		/**
		 * No column shows an image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		public String getColumnText(Object element, int columnIndex) {
			// The column index is ignored, so every column shows the element's toString.
			return element.toString();
		}
		@Override
		public String getText(Object element) {
			// Delegates to column 0 so that non-table viewers show the same text as the table.
			return getColumnText(element, 0);
		}
    }
    /**
     * Marker input given to the project list when the typed workspace does not exist; the projects
     * content provider answers it with an empty array.
     */
    private static final String ILLEGAL_PATH = "illegal path";
	private final IProjectDialogModelContext fContext;
	/**
	 * Holds the list of workspace paths: read to fill the combo and pick the start workspace,
	 * written back by saveAllWorkspacePaths.
	 */
	private final IPeldeniaSettings fStore = new PeldeniaSettings();
	/**
	 * Written by the selection listener and cleared when a workspace has no projects; read by the
	 * delete, rename and double-click handlers.
	 */
	private IFileProject fSelectedProject;
	
	/**
	 * setUp runs here, so listeners are attached and the start workspace is selected before the
	 * constructor returns.
	 */
	public ProjectDialogModel(IProjectDialogModelContext provider) {
		if(provider == null){
			throw new NullArgumentException("provider");
		}
		this.fContext = provider;
		setUp();
	}
	public IFileProject getSelectedProject() {
		return fSelectedProject;
	}
	/**
	 * Keeps the list in most-recently-used order. Example: stored [A, B, C] with current B becomes
	 * [B, A, C]; current D becomes [D, A, B, C]; current A leaves it unchanged.
	 */
	public void saveAllWorkspacePaths() {
		List<String> paths = fStore.getWorkspacePaths();
		
		String currentWorkspacePath = fContext.getWorkspaceModel().getText();
		
		if(paths.contains(currentWorkspacePath)){
			if(!paths.get(0).equals(currentWorkspacePath)){
				paths.remove(currentWorkspacePath);
				paths.add(0, currentWorkspacePath);
			}
		}
		else{
			paths.add(0, currentWorkspacePath);
		}
		fStore.saveWorkspacePathValue(paths);
	}
	
	
	/**
	 * Opens at currentWorkspace; DirectoryDialog.open returns null when the user cancels.
	 */
	public String showDirectoryDialog(String message, String currentWorkspace) {
        DirectoryDialog dialog = new DirectoryDialog(Display.getDefault().getActiveShell());
        dialog.setText(message);
        dialog.setFilterPath(currentWorkspace);
        return dialog.open();
	}
	
	/**
	 * Runs on each text change of the workspace combo, whether typed or selected.
	 */
	protected void workspaceChanged(String workspace) {
		
		// A missing directory disables all four buttons, New included, and empties the project
		// list through ILLEGAL_PATH.
		if(!new File(workspace).exists()){
			fContext.getInformationHandler().showErrorMessage(Messages.d26 + workspace);
			
		
			//disable the buttons
			fContext.getNewModel().setEnbale(false);
			fContext.getRenameModel().setEnbale(false);
			fContext.getDeleteModel().setEnbale(false);
			fContext.getOkModel().setEnbale(false);
			setWorkspaceAsInput(ILLEGAL_PATH);
			
			return;  
		}
		else{ 
     		// A path that is itself a project is replaced by its parent plus a separator, e.g. a
     		// project folder inside /ws becomes /ws/. The project list is not reloaded in this
     		// call.
     		if(FileProject.isProject(workspace)){
     			workspace = FileIO.removeLastSegment(workspace) + File.separatorChar;
     			fContext.getWorkspaceModel().setText(workspace);
     			return;
     		}
			setWorkspaceAsInput(workspace);
		}
	}
	
	
	
	
	private void connectBrowseModel() {
		fContext.getBrowseModel().addListener(new Runnable(){
			public void run() {
				// The dialog starts at the currently selected workspace entry; cancelling leaves
				// the combo untouched.
				String path = showDirectoryDialog(Messages.d21, fContext.getWorkspaceModel().getSingleSelection());
				if(path == null){
					return;
				}
				fContext.getWorkspaceModel().add(path);
				fContext.getWorkspaceModel().select(path);	
			}
		});
	}
	private void connectDeleteModel() {
		fContext.getDeleteModel().addListener(new Runnable(){
			public void run() {
				// The selection listener disables Delete for no selection or a locked project, so
				// reaching here in that state is treated as a programming error.
				if(fSelectedProject == null || fSelectedProject.isLocked()){
					throw new IllegalStateException("This operation may not be called when no project is selected or it is locked.");
				}
				
				String dialogTitle = String.format(Messages.d215, fSelectedProject.getName());
				String dialogMsg = String.format(Messages.d216, fSelectedProject.getProjectPath());
				
				// The title carries the project name and the message its path; answering no
				// changes nothing.
				boolean isAnswerYes = DialogUtil.showYesNoDialog(dialogTitle, dialogMsg, SWT.ICON_QUESTION);
				if(!isAnswerYes){
					return;
				}
				
				// A failed delete is only reported; the list is refreshed in either case so a
				// partly deleted project shows its current state.
				boolean success = deleteInHourGlasMode();
				if(!success){
					DialogUtil.showError(Messages.d217, Messages.d218);
				}
				
				fContext.getProjects().refreshForRemoval();
			}
		});
	}
	
	
	private void connectNewModel() {
		fContext.getNewModel().addListener(new Runnable(){
			public void run() {
				  // NewProjectCommand gets the current workspace text; null means no project was
				  // created.
				  IFileProject project = NewProjectCommand.execute(fContext.getWorkspaceModel().getText());
				  if(project == null){
					  return;
				  } 
				  // The new project is added and selected, then the OK model is fired so it is
				  // opened as if the user pressed OK.
				  fContext.getProjects().add(project);
				  fContext.getProjects().select(project);
				  fContext.getOkModel().clicked();
			}
		});
	}
	
	
	private void connectOkModel() {
		fContext.getOkModel().addListener(new Runnable(){
			public void run() {
				// OK only stores workspace paths here; callers read the chosen project through
				// getSelectedProject.
				saveAllWorkspacePaths();
			}
		});
	}
	
	private void connectProjectsModel() {
		fContext.getProjects().setContentProvider(getProjectsContentProvider());
		fContext.getProjects().setLabelProvider(new ProjectLabelProvider());
		
		fContext.getProjects().addSingleSelectionListener(new ISingleSelectionListener<IFileProject>() {
			public void selectionChanged(IFileProject element) {
				
				fSelectedProject = element;
				
				if(fSelectedProject == null){
					// nothing selected: only a new project can be created
					fContext.getOkModel().setEnbale(false);
					fContext.getRenameModel().setEnbale(false);
					fContext.getDeleteModel().setEnbale(false);
					fContext.getNewModel().setEnbale(true);
				}
				else {
					// Locked project: only New stays enabled, with a warning.
					if(fSelectedProject.isLocked()){
						fContext.getOkModel().setEnbale(false);
						fContext.getRenameModel().setEnbale(false);
						fContext.getDeleteModel().setEnbale(false);
						fContext.getNewModel().setEnbale(true);
						fContext.getInformationHandler().showWarningMessage(Messages.d25);
					}
					else{
						// A project version newer than the running application may be renamed or
						// deleted but not opened.
						boolean equalOrLess = VersionUtil.equalsOrLess(fSelectedProject.getProjectVersion(), VersionUtil.getPeldeniaVersionAsString());
						if(!equalOrLess){
							fContext.getInformationHandler().showWarningMessage(Messages.d157 + fSelectedProject.getName() + Messages.d158);
							fContext.getNewModel().setEnbale(true);
							fContext.getDeleteModel().setEnbale(true);
							fContext.getRenameModel().setEnbale(true);
							fContext.getOkModel().setEnbale(false);
						}
						else{
							// Without write access to the project file the same restricted button
							// set applies, with a different warning.
							if(!fSelectedProject.canWriteProjectFile()){
								//no rights to save things
								fContext.getInformationHandler().showWarningMessage(Messages.d157 + fSelectedProject.getName() + Messages.d263);
								fContext.getNewModel().setEnbale(true);
								fContext.getDeleteModel().setEnbale(true);
								fContext.getRenameModel().setEnbale(true);
								fContext.getOkModel().setEnbale(false);
							}
							else{
								// Only here is OK enabled, and earlier warnings are cleared.
								fContext.getOkModel().setEnbale(true);
								fContext.getRenameModel().setEnbale(true);
								fContext.getDeleteModel().setEnbale(true);
								fContext.getNewModel().setEnbale(true);
								fContext.getInformationHandler().removeAnyErrorOrWarning();
							}
						}
					}
				}
			}
		});
		
		// Double click on a row opens the selected project.
		fContext.getProjects().addDoubleClickListener(new IDoubleClickListener(){
			public void doubleClick(DoubleClickEvent event) {
				if(fSelectedProject == null){
					return;
				}
				// Opening goes through OK only when it is enabled, so locked, newer or unwritable
				// projects are not opened by double click.
				if(fContext.getOkModel().isEnabled()){
					fContext.getOkModel().clicked();
				}
			}
		});
	}
	
	private void connectRenameModel() {
		fContext.getRenameModel().addListener(new Runnable(){
			public void run() {
				// Rename is disabled for locked projects by the selection listener; this exception
				// flags a state where that did not hold.
				if(fSelectedProject.isLocked()){
					throw new IllegalStateException("the rename button should not be enabled on a locked project");
				}
				
				// The input field is prefilled with the current name; null means cancelled.
				String newName = SWTHelper.showInputDialog(Messages.d219, Messages.d220, fSelectedProject.getName());
				if(newName == null){
					return;
				}
				
				// A failed rename is reported, and the row is updated either way.
				boolean success = fSelectedProject.renameTo(newName);
				if(!success){
					DialogUtil.showError(Messages.d221, Messages.d222);
				}
				
				fContext.getProjects().update(fSelectedProject);
			}
		});
	}
	
	
	private void connectToModels() {
		connectBrowseModel();
		connectProjectsModel();
		connectWorkspaceModel();
		connectNewModel();
		connectRenameModel();
		connectDeleteModel();
		connectOkModel();
	}

	
	private void connectWorkspaceModel(){
		fContext.getWorkspaceModel().setContentProvider(new IStructuredContentProvider() {
			public void dispose() {}
			// Entries come from the stored workspace paths; the viewer input is ignored.
			public Object[] getElements(Object inputElement) {
				return getWorkspacePaths();
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		});
		fContext.getWorkspaceModel().addModifyListener(new IModifyListener(){
			public void modify(String text) {
				workspaceChanged(text);
			}
		});
		fContext.getWorkspaceModel().setLabelProvider(new LabelProvider() {	
			@Override
			public String getText(Object element) {
				return element.toString();
			}
		});
	}
	private boolean deleteInHourGlasMode() {
		// A one-element array lets the anonymous Runnable hand back its result, since captured
		// locals must be final.
		final boolean [] result = new boolean[1];
		SWTHelper.runInHourGlassMode(new Runnable() {	
			@Override
			public void run() {
				result[0] = DirUtil.recursiveDelete(fSelectedProject.getProjectPathAsFile());
			}
		});
		return result[0];
	}

	
	
	private IStructuredContentProvider getProjectsContentProvider() {

		return new IStructuredContentProvider() {
			public void dispose() {
			}

			public Object[] getElements(Object inputElement) {
				// The input is the workspace path string given by setWorkspaceAsInput.
				String parentPath = inputElement.toString();
				if(parentPath.equals(ILLEGAL_PATH)){
					return new Object[]{};
				}
				// The service is looked up on each call through InjectorProvider.
				List<IFileProject> projects =  InjectorProvider.getInstance(IFileProjectService.class).getAllSavedProjects(parentPath);
				IFileProject [] result = new IFileProject[projects.size()];
				return projects.toArray(result);
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		};
	}

	
	private String [] getWorkspacePaths() {
		List<String> paths = fStore.getWorkspacePaths();
		String [] result = new String[paths.size()];
		return paths.toArray(result);
	}

	
	
	

	private void setDefaultValues() {
		// A placeholder input makes the combo ask its content provider, which ignores the input,
		// for the stored paths.
		fContext.getWorkspaceModel().setInput(new Object());
		
		// Restore the values from last time
		String [] workspacePaths = getWorkspacePaths();
		// With no stored paths nothing is selected, so the project list gets no input.
		if(workspacePaths.length == 0){
			return;
		}
		// The first entry is the most recently used path, as saveAllWorkspacePaths puts the
		// current path first.
		fContext.getWorkspaceModel().select(workspacePaths[0]);
	}


	
	
	
	/**
	 * Connects the models to the views etc..
	 */
	private void setUp() {

		// This message may be replaced as the first selection sets its own warning or clears
		// messages.
		fContext.getInformationHandler().showInformationMessage(Messages.d38);
		
		// Listeners and providers must be attached before setDefaultValues selects the start
		// workspace, so that selection reaches them.
		connectToModels();
		setDefaultValues();
	}

	private void setWorkspaceAsInput(String workspace) {
		// Setting the input makes the projects content provider load the list; ILLEGAL_PATH yields
		// an empty list and returns before any selection.
		fContext.getProjects().setInput(workspace);
		
		if(workspace.equals(ILLEGAL_PATH)){
			return;
		}
		
		// A null first element means the workspace holds no saved projects.
		IFileProject first = fContext.getProjects().getElementAt(0);
		if(first == null){
			fContext.getNewModel().setEnbale(true);
			fContext.getOkModel().setEnbale(false);
			fContext.getRenameModel().setEnbale(false);
			fContext.getDeleteModel().setEnbale(false);
			fContext.getInformationHandler().showWarningMessage(Messages.d223);
			// Cleared here as well, so delete, rename and double click see no stale project.
			fSelectedProject = null;
			return;
		}
		
		// Preselects the first project whenever the workspace contains any.
		fContext.getProjects().select(first);
	}



}
