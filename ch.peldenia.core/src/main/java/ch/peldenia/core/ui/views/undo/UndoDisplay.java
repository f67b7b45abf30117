/*
 * Shows the workbench operation history for one undo context as a clickable list. The list holds a
 * start row, one row per undoable operation with the newest marked current, and then the redo
 * rows. A history listener registered at construction rebuilds the list on the UI thread when
 * operations are added, removed, undone or redone, and is removed when the list is disposed.
 * Clicking a row undoes or redoes step by step until that row's operation is the newest undone or
 * redone one. The listener is detached during these steps and the list is rebuilt once afterwards.
 * Nothing is listed until setUndoContext is called.
 */
package ch.peldenia.core.ui.views.undo;

import ch.peldenia.core.ui.controls.list.CList;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.ui.swt.Tagger;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Die Undo Liste.
 */
public class UndoDisplay implements IUndoItemContext {

  /** ID für das CList control. */
  public static final String UNDO_DISPLAY_CLIST = "UndoDisplayCList";

  /**
   * Null until setUndoContext and again after reset; while it is null, operationHistoryChanged
   * leaves the list untouched.
   */
  private IUndoContext fCurrentContext;
  private IOperationHistoryListener fOperationListener;
  private final CList fList;

  public UndoDisplay(final Composite parent) {
    fList = new CList(parent);
    Tagger.tag(fList, UNDO_DISPLAY_CLIST);
    // Registers with the workbench history once per instance; the registration lives until the
    // list control is disposed.
    addUndoListener();
  }

  /**
   * Aktiviert die Liste.
   */
  public void activate() {
    fList.setEnabled(true);
  }

  /**
   * Deaktiviert die Liste.
   */
  public void deactivate() {
    fList.setEnabled(false);
  }

  public Control getControl() {
    return fList;
  }

  public IUndoContext getUndoContext() {
    return fCurrentContext;
  }

  /**
   * A click on the start row undoes everything; a click on the current row changes nothing and
   * only checks that the row type is known.
   */
  public void handleMouseDown(UndoItem undoItem) {
    if (undoItem.isUndo()) {
      performUndo(undoItem);
    } else if (undoItem.isRedo()) {
      performRedo(undoItem);
    } else if (undoItem.isStart()) {
      performUndo(null);
    } else {
      Assert.assertState(undoItem.isCurrent(), "Unknown type of undo item");
    }
  }

  public void reset() {
    fList.reset();
    fCurrentContext = null;
  }

  /**
   * Rejects null so the history queries never get a null context, then rebuilds at once instead of
   * waiting for the next history event.
   */
  public void setUndoContext(IUndoContext undoContext) {
    if (undoContext == null) {
      throw new NullArgumentException("context");
    }
    fCurrentContext = undoContext;
    operationHistoryChanged();
    fList.refresh();
    fList.revealSelection();
    
  }

  /**
   * Notifications can arrive outside the UI thread, so the rebuild is posted with asyncExec. The
   * disposed check is repeated inside the runnable, because the list can be disposed before it
   * runs.
   */
  protected void handleHistoryEvent(OperationHistoryEvent event) {
    if (fList.isDisposed()) {
      return;
    }
    switch (event.getEventType()) {
    case OperationHistoryEvent.OPERATION_ADDED:
    case OperationHistoryEvent.OPERATION_REMOVED:
    case OperationHistoryEvent.REDONE:
    case OperationHistoryEvent.UNDONE:
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
          if (fList.isDisposed()) {
            return;
          }
          operationHistoryChanged();
          fList.revealSelection();
        }
      });
    // All other history event types are ignored.
    default:
    }
  }

  private void addUndoListener() {
    fOperationListener = new IOperationHistoryListener() {
      public void historyNotification(OperationHistoryEvent event) {
        handleHistoryEvent(event);
      }
    };
    getHistory().addOperationHistoryListener(fOperationListener);
    fList.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        // Unregisters so the history stops notifying this display once its control is gone.
        getHistory().removeOperationHistoryListener(fOperationListener);
      }
    });
  }

  private IOperationHistory getHistory() {
    return PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
  }

  private void operationHistoryChanged() {
    if (fList.isDisposed()) {
      return;
    }

    if (fCurrentContext == null) {
      return;
    }

    // The last element of each array is treated as the next operation to undo or to redo.
    IUndoableOperation[] undoOperations = getHistory().getUndoHistory(fCurrentContext);
    IUndoableOperation[] redoOperations = getHistory().getRedoHistory(fCurrentContext);

    fList.clearItems();
    // The start row is selected first, so it stays selected when the undo history is empty.
    UndoItem startElement = new UndoItem(UndoItemType.start, null, this);
    fList.addRow(startElement);
    fList.setSelection(startElement);
    // For example, an undo history of A, B, C gives the rows start, A, B, C, with C marked current
    // and selected.
    for (int i = 0; i < undoOperations.length; i++) {
      UndoItemType type;
      if (i == undoOperations.length - 1) {
        type = UndoItemType.current;
      } else {
        type = UndoItemType.undo;
      }
      UndoItem undoItem = new UndoItem(type, undoOperations[i], this);
      fList.addRow(undoItem);
      if (undoItem.isCurrent()) {
        fList.setSelection(undoItem);
      }
    }
    // The redo array is walked from its end, so the next redo comes directly after the current
    // row.
    for (int i = redoOperations.length - 1; i > -1; i--) {
      fList.addRow(new UndoItem(UndoItemType.redo, redoOperations[i], this));
    }
    fList.refresh();
  }

  /**
   * Redoes one operation per step, starting at the end of the redo array, and stops once the
   * clicked operation has been redone. With redo array X, Y, Z, clicking Y redoes Z and then Y. A
   * failed redo is logged and the loop goes on.
   */
  private void performRedo(UndoItem undoItem) {
    IUndoableOperation[] redoOperations = getHistory().getRedoHistory(fCurrentContext);

    getHistory().removeOperationHistoryListener(fOperationListener);
    for (int i = redoOperations.length - 1; i > -1; i--) {
      try {
        getHistory().redo(fCurrentContext, null, null);
        if (redoOperations[i].equals(undoItem.getOperation())) {
          break;
        }
      } catch (ExecutionException e) {
        Assert.log(e);
      }
    }
    getHistory().addOperationHistoryListener(fOperationListener);
    operationHistoryChanged();
    fList.refresh();
  }

  /**
   * A null item means the start row: every operation is undone. Otherwise operations are undone
   * from the newest until the clicked one is at the top. With undo history A, B, C, clicking A
   * undoes C and B and then stops, so A becomes current.
   */
  private void performUndo(UndoItem undoItem) {
    IUndoableOperation[] undoOperations = getHistory().getUndoHistory(fCurrentContext);
    getHistory().removeOperationHistoryListener(fOperationListener);
    for (int i = undoOperations.length - 1; i > -1; i--) {
      try {
        if (undoItem == null) { // start
          getHistory().undo(fCurrentContext, null, null);
          continue;
        }

        if (undoOperations[i].equals(undoItem.getOperation())) {
          break;
        }
        getHistory().undo(fCurrentContext, null, null);
      } catch (ExecutionException e) {
        // The listener is re-registered before rethrowing, so the display keeps receiving history
        // events after a failed undo.
        getHistory().addOperationHistoryListener(fOperationListener);
        throw new PeldeniaException(e);
      }
    }
    getHistory().addOperationHistoryListener(fOperationListener);
    operationHistoryChanged();
    fList.refresh();
  }
}
