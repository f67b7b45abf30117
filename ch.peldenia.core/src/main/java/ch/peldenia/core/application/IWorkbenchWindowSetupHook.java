package ch.peldenia.core.application;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Callback that ApplicationWorkbenchWindowAdvisor.preWindowOpen invokes with the window being
 * configured.
 */
public interface IWorkbenchWindowSetupHook {
  
  /**
   * @param window 'preWindowOpen' is called before anything gets built in the window, that is, before
   *          the action bar advisor, window advisor, and window is created.
   */
  void preWindowOpen(IWorkbenchWindow window);

}
