/*
 * Builds the fixed page layout of the application perspective: a help placeholder to the right of
 * the editor, a history folder below it, a views folder beside history and the navigator to the
 * left of the editor. It also registers a listener on the hint service, once per process, that
 * brings the problem view forward when an active problem is added. The listener is kept in a
 * static field, so later layout builds do not add duplicates.
 */
package ch.peldenia.core.application;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.problem.IProblemServiceListener;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class Perspective implements IPerspectiveFactory {
  
  private static final String NAVIGATOR = "navigator";
  private static final String VIEWS = "views";
  private static final String HISTORY = "history";
  private static final String HELP = "help";

  private static final class ProblemListener extends IProblemServiceListener.Adapter {

    @Override
    public void problemAdded(IProblem problem) {
      // Inactive problems are ignored, and an already visible problem view is left alone. showView
      // takes the focus, so the earlier focus control is focused again afterwards unless it is
      // null or disposed. A PartInitException is rethrown unchecked.
      if(!problem.isActive()) {
        return;
      }
      
      try{
        Display display = Display.getDefault();
        Control focusControl = display.getFocusControl();
        
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        IViewPart view = page.findView("PeldeniaProblemView");
       
        boolean visible = page.isPartVisible(view);
        if(visible){
          return;
        }
        page.showView("PeldeniaProblemView");
        if(focusControl == null || focusControl.isDisposed()){
          return;
        }
        focusControl.forceFocus();
      }catch (PartInitException e){
        throw new RuntimeException(e);
      }
    }
  }

  public void createInitialLayout(IPageLayout layout) {
    String editorArea = layout.getEditorArea();
    layout.setEditorAreaVisible(true);
    layout.setFixed(true);
    
    // help        
    IPlaceholderFolderLayout help = layout.createPlaceholderFolder(HELP, IPageLayout.RIGHT,
        0.73f, editorArea);
    // As a placeholder, the help view is not opened with the layout; when it is shown later it
    // appears in this folder and can be closed.
    help.addPlaceholder("ch.peldenia.help.view");
    IViewLayout viewLayout = layout.getViewLayout("ch.peldenia.help.view");
    viewLayout.setCloseable(true);
    
    // history
    IFolderLayout history = layout.createFolder(HISTORY, IPageLayout.BOTTOM, 0.75f, editorArea);
    history.addView("ch.peldenia.core.undoViewPartId");

    // propertyview
    IFolderLayout inspector = layout.createFolder(VIEWS, IPageLayout.LEFT, 0.8f, HISTORY);
    inspector.addView("ch.peldenia.resource.view");
    inspector.addView("ch.peldenia.link.views");
    inspector.addView("ch.peldenia.core.fields");
    inspector.addView("PeldeniaProblemView");

    // explorer
    IFolderLayout explorer = layout.createFolder(NAVIGATOR, IPageLayout.LEFT, 0.25f, editorArea);
    explorer.addView("ch.peldenia.navigation.view");
    
    // Only the first call to createInitialLayout adds the ProblemListener.
    registerViewListeners();
  }

  public void registerViewListeners() {
    registerProblemListener();
  }

  private static ProblemListener sProblemListener;

  private void registerProblemListener() {
    // The static field makes registration happen once per process, however many perspective
    // instances build layouts.
    if(sProblemListener != null) {
      return;
    }
    sProblemListener = new ProblemListener();
    InjectorProvider.getInstance(IHintService.class).addListener(sProblemListener);
  }

}
