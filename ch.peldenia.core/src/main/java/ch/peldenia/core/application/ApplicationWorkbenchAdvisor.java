/*
 * Supplies the workbench-level hooks used by ApplicationRunner. Each new window gets an
 * ApplicationWorkbenchWindowAdvisor that receives this advisor as its setup hook, and the initial
 * perspective is PERSPECTIVE_ID. Status reports go to the plugin log, or to
 * PeldeniaExceptionHandler when no plugin instance exists. After startup, a project is opened on
 * the UI thread, either directly from the settings or through a dialog. Before shutdown, the
 * Registry singleton is disposed.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.services.Registry;
import ch.peldenia.core.services.project.FileProject;
import ch.peldenia.core.ui.actions.ShowProjectDialogAction;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.statushandlers.AbstractStatusHandler;
import org.eclipse.ui.statushandlers.StatusAdapter;
import org.eclipse.ui.statushandlers.StatusManager;

/**
 * Implements the application specific workbench advises.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor implements IWorkbenchWindowSetupHook{

  private static final String PERSPECTIVE_ID = "ch.peldenia.core.perspective";

  public ApplicationWorkbenchAdvisor() {
    super();
  }
  
  public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
    return new ApplicationWorkbenchWindowAdvisor(configurer, this);
  }

  public String getInitialWindowPerspectiveId() {
    return PERSPECTIVE_ID;
  }
  
  public AbstractStatusHandler getWorkbenchErrorHandler() {
    return new AbstractStatusHandler() {
      /**
       * Log wrapped messages
       * @see org.eclipse.ui.statushandlers.AbstractStatusHandler#handle(org.eclipse.ui.statushandlers.StatusAdapter,
       *      int)
       */
      public void handle(final StatusAdapter statusAdapter, int style) {
         // When ApplicationPlugin is absent, only reports that carry an exception reach
         // PeldeniaExceptionHandler, so a report with a message and no exception is lost.
         if(style == StatusManager.NONE){
            // no handling requested, ignore
        	return;
         }
    	
        if(ApplicationPlugin.getDefault() == null) {
          Throwable throwable = statusAdapter.getStatus().getException();
        
          if(throwable == null) {
            return;
          }
          
          PeldeniaExceptionHandler.handle(throwable);
        }else{
          ApplicationPlugin.getDefault().getLog().log(statusAdapter.getStatus());
        }
      }
    };
  }
  
  @Override
  public void postStartup(){
    super.postStartup();
    // asyncExec defers the project dialog until the event loop runs after startup. The isClosing
    // check skips it if shutdown began in the meantime.
    Display.getDefault().asyncExec(new Runnable() {
      public void run() {
    	  if(PlatformUI.getWorkbench().isClosing()){
    		return;    		  
    	  }
        openProjectDialog();
      }
    });
  }
  
  @Override
  public boolean preShutdown() {
	// Always lets shutdown continue after disposing the Registry.
	Registry.getInstance().dispose();  
    return true;
  }

  public void preWindowOpen(IWorkbenchWindow window){
    
  }
  
  private void openProjectDialog(){
    // With SHOW_PROJECT_DIALOG false, the project at PROJECT_PATH is opened without asking.
    // Otherwise the user chooses, and if no project is chosen the whole workbench is closed.
    if(ApplicationEnvironmentSettings.SHOW_PROJECT_DIALOG == false){
      String projectPath = ApplicationEnvironmentSettings.PROJECT_PATH;
      FileProject project = new FileProject(projectPath);
      ShowProjectDialogAction.openProjectWithProgressDialog(project);      
    }else{
      boolean projectChoosen = ShowProjectDialogAction.showOpenProjectDialog();
      if(!projectChoosen){
    	getWorkbenchConfigurer().getWorkbench().close();
      }      
    }
  }
  
}
