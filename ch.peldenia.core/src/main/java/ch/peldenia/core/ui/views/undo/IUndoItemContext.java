package ch.peldenia.core.ui.views.undo;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Hält die Verbindung zum UndoDisplay.
 *
 */
public interface IUndoItemContext {

  /**
   * Context für die Undo Operations Liste.
   * @return The undo context.
   */
  public IUndoContext getUndoContext();
  /**
   * Tritt bei einem mauseclick ein.
   * @param undoItem Das getroffene Element.
   */
  public void handleMouseDown(UndoItem undoItem);

}
