/*
 * Configures each workbench window. Before the window opens, it sets a 1024x768 initial size,
 * shows the menu bar and cool bar, hides the status line, and registers a shutdown listener. It
 * then calls the setup hook, creates the WorkbenchWindowPresenter and runs StartupHandler. Once
 * the contents are built, the shell is centered on the primary monitor, titled with the edition
 * name and handed to DisplayKeyActionManager. The edition is fetched from KerkaportaUtil each time
 * it is needed.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.ui.porta.KerkaportaUtil;
import ch.peldenia.core.ui.porta.StartupHandler;
import ch.peldenia.util.ui.swt.DisplayKeyActionManager;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

  private static final int WIDTH = 1024;
  private static final int HEIGHT = 768;
  private final IWorkbenchWindowSetupHook fSetupHook;

  public ApplicationWorkbenchWindowAdvisor(
      IWorkbenchWindowConfigurer configurer,
      IWorkbenchWindowSetupHook setupHook) {
    super(configurer);
    fSetupHook = setupHook;
  }

  public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
    return new ApplicationActionBarAdvisor(configurer);
  }

  @Override
  public void createWindowContents(final Shell shell) {
    super.createWindowContents(shell);
    
    Monitor primary = Display.getCurrent().getPrimaryMonitor();
    Rectangle bounds = primary.getClientArea();
    
    // Example: a client area at (0,0) sized 1920x1080 gives x = (1920-1024)/2 = 448 and y =
    // (1080-768)/2 = 156. A client area smaller than 1024x768 gives a negative offset.
    int x = bounds.x + (bounds.width - WIDTH) / 2;
    int y = bounds.y + (bounds.height - HEIGHT) / 2;
    shell.setLocation(x, y);
    
    // preWindowOpen runs before the contents are created, so this title replaces the Messages.a37
    // title set there.
    Display.setAppName(getEdition());
    shell.setText(getEdition() + " " + Messages.a39);
	    
    DisplayKeyActionManager.getCurrent().setShell(shell);
  }

  public void preWindowOpen() {
    IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
    
    // Each window whose preWindowOpen runs adds another listener. On shutdown the listener
    // records, through PeldeniaSettings, whether the help view is visible in the active page.
    // Without an active window or page nothing is recorded. The listener always allows shutdown.
    configurer.getWorkbenchConfigurer().getWorkbench().addWorkbenchListener(new IWorkbenchListener() {
      @Override
      public void postShutdown(IWorkbench workbench) {
      }
      @Override
      public boolean preShutdown(IWorkbench workbench, boolean forced) {
    	 IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
    	 if(activeWorkbenchWindow == null){
    		return true;
    	 }
    	 IWorkbenchPage page = activeWorkbenchWindow.getActivePage();
    	 if(page == null){
    		return true;
    	 }
		 IViewPart view = page.findView("ch.peldenia.help.view");
		 boolean visible = page.isPartVisible(view);
		 
		 PeldeniaSettings settings = new PeldeniaSettings();
		 settings.setOpenHelpViewOnStartUp(visible);
		 return true;
      }
    });
    
    configurer.setInitialSize(new Point(WIDTH, HEIGHT));
    configurer.setShowMenuBar(true);
    configurer.setShowCoolBar(true);
    configurer.setShowStatusLine(false);
    configurer.setTitle(Messages.a37);
    IWorkbenchWindow window = configurer.getWindow();
    // The hook runs after the configurer is set up and before the presenter and the startup
    // handler.
    fSetupHook.preWindowOpen(window);

    // The presenter receives the project service looked up through InjectorProvider.
    WorkbenchWindowPresenter.createPresenter(window, InjectorProvider.getInstance(IProjectService.class));
    
    StartupHandler.handle();
  }

  private String getEdition() {
    return KerkaportaUtil.getPortaInformation().getEdition();
  }

}
