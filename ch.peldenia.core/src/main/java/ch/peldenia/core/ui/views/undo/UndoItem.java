/*
 * One row of the undo list. It holds its row type, the operation it stands for (null for the start
 * row) and the context that owns the list. Painting hands background and label to the type and
 * records the label text as drawn. setToolTip compares that text with the full label, so a tooltip
 * appears only when the text was shortened. Mouse clicks are forwarded to the context, which does
 * the undo or redo.
 */
package ch.peldenia.core.ui.views.undo;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.controls.list.AbstractRow;
import ch.peldenia.core.ui.controls.list.IRow;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * Der Grafische Undo Eintrag.<br>
 * Dient welches anzuzeigen und zu finden welche Aktion auf einem Element ausgeführt wurde.
 */
public class UndoItem extends AbstractRow implements IRow {

  /**
   * Row height in pixels; package-visible for other classes in the undo view.
   */
  static final int HEIGHT = 30;
  private static final int PREFERED_WIDTH = 170;
  private static final int LEFT_PADDING = 5;
  private static final int TOP_PADDING = 5;

  private final UndoItemType fType;
  private final IUndoableOperation fOperation;
  private String fDrawnLabel;
  private final IUndoItemContext fContext;

  public UndoItem(final UndoItemType type, final IUndoableOperation operation, final IUndoItemContext context) {
    this.fType = type;
    this.fOperation = operation;
    this.fContext = context;
    setWidth(PREFERED_WIDTH);
    setHeight(HEIGHT);
    setPadding(TOP_PADDING, 5, 10, LEFT_PADDING);
  }

  public void draw(GC gc) {
    // The current undo context is fetched on each paint, so the start row can colour itself by
    // whether anything is left to undo.
    draw(gc, fContext.getUndoContext());
  }

  public String getLabel() {
    // The start row has no operation, so it shows a fixed message instead.
    return (fOperation == null) ? Messages.v26 : fOperation.getLabel();
  }

  public IUndoableOperation getOperation() {
    return fOperation;
  }

  public void handleMouseDown(MouseEvent e) {
    fContext.handleMouseDown(this);
  }

  public boolean isCurrent() {
    return fType.equals(UndoItemType.current);
  }

  public boolean isRedo() {
    return fType.equals(UndoItemType.redo);
  }

  public boolean isStart() {
    return fType.equals(UndoItemType.start);
  }

  public boolean isUndo() {
    return fType.equals(UndoItemType.undo);
  }

  public void setToolTip(Canvas display) {
    // Null until the row has been painted once, so no tooltip is set before the first paint.
    if (fDrawnLabel == null) {
      return;
    }
    // Equal texts mean the full label fit, so any tooltip is cleared; otherwise the full label is
    // shown as the tooltip.
    if (fDrawnLabel.equals(getLabel())) {
      display.setToolTipText(null);
    } else {
      display.setToolTipText(getLabel());
    }
  }

  public String toString() {
    return getLabel();
  }

  private void draw(GC gc, IUndoContext currentUndoContext) {
    // draw the border
    gc.setForeground(SWTHelper.getColorFromRegistry("borderColorId")); //$NON-NLS-1$
    // The foreground is used for the border rectangle; paintBackground may replace this background
    // with its own colour.
    gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId")); //$NON-NLS-1$

    Rectangle bounds = getInnerBounds();
    fType.paintBackground(gc, bounds, currentUndoContext);
    gc.drawRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    // Keeps the possibly shortened text for the tooltip decision in setToolTip.
    fDrawnLabel = fType.drawLabel(gc, bounds, getLabel());
  }
}
