package ch.peldenia.core.ui.views.undo;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Undo View.
 */
public class UndoViewPart extends ViewPart {

  /** ID für die IViewReference. */
  public static final String ID = "ch.peldenia.core.undoViewPartId";

  /**
   * Set only in createPartControl, so activate, deactivate and setUndoContext require the control
   * to have been created first.
   */
  private PeldeniaUndoView fView;

  /**
   * Aktiviert den View.
   */
  public void activate() {
    fView.activate();
  }

  public void createPartControl(Composite parent) {
    fView = new PeldeniaUndoView();
    fView.createControl(parent);
  }

  @Override
  public void dispose() {
    if (fView != null) {
      fView.dispose();
    }
    super.dispose();
  }

  /**
   * Deaktiviert den View.
   */
  public void deactivate() {
    fView.deactivate();
  }

  public void setFocus() {
  }

  public void setPartName(String partName) {
    super.setPartName(partName);
  }

  /**
   * Setzt den Undo Context, auf dessen Operationen der View reagiert.
   * @param undoContext Undo Context.
   */
  public void setUndoContext(IUndoContext undoContext) {
    fView.setUndoContext(undoContext);
  }
}
