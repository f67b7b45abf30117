/*
 * Row kinds of the undo list, each with its own background. Undo rows use the plain background
 * colour, redo rows a darkened copy of it, and the current row the selection colour. The start row
 * looks like the current row when the history has nothing left to undo, and like an undo row
 * otherwise. Labels are shortened to fit the row and drawn in black, centred vertically; the start
 * row draws its label in italics.
 */
package ch.peldenia.core.ui.views.undo;

import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.ui.PlatformUI;

public enum UndoItemType {
  undo {
    public void paintBackground(GC gc, Rectangle bounds, IUndoContext currentContext) {
      gc.setBackground(SWTHelper.getColorFromRegistry("bgColorId")); //$NON-NLS-1$
      gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  },
  redo {
    public void paintBackground(GC gc, Rectangle bounds, IUndoContext currentContext) {
      RGB rgb = SWTHelper.getColorFromRegistry("bgColorId").getRGB(); //$NON-NLS-1$
      rgb = SWTHelper.darkenColor(rgb);
      // A new colour is made on every paint and disposed in the finally block, so painting does
      // not keep a colour handle even when it fails.
      Color color = new Color(gc.getDevice(), rgb);
      try {
        gc.setBackground(color);
        gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
      } finally {
        color.dispose();
      }
    }
  },
  current {
    public void paintBackground(GC gc, Rectangle bounds, IUndoContext currentContext) {
      gc.setBackground(SWTHelper.getColorFromRegistry("selectionColorId")); //$NON-NLS-1$
      gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
    }
  },
  start {
    public void paintBackground(GC gc, Rectangle bounds, IUndoContext currentContext) {
      IOperationHistory operationHistory = PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
      // After everything has been undone there is no undo operation, so the start row is
      // highlighted as the current position.
      if (operationHistory.getUndoOperation(currentContext) != null) {
        undo.paintBackground(gc, bounds, currentContext);
      } else {
        current.paintBackground(gc, bounds, currentContext);
      }
    }

    public String drawLabel(GC gc, Rectangle bounds, String label) {
      Font oldFont = gc.getFont();
      // The italic font is derived from the font currently set; the original font is restored and
      // the derived font disposed even if drawing fails.
      Font italicFont = FontUtil.getItalicFont(oldFont);
      String r;
      try {
        gc.setFont(italicFont);
        r = super.drawLabel(gc, bounds, label);
      } finally {
        gc.setFont(oldFont);
        italicFont.dispose();
      }
      return r;
    }
  };

  public String drawLabel(GC gc, Rectangle bounds, String label) {
    return drawText(gc, bounds, label);
  }

  public abstract void paintBackground(GC gc, Rectangle bounds, IUndoContext currentContext);

  protected String drawText(GC gc, Rectangle bounds, String label) {
    // The 5 pixels taken off the width match the 5-pixel left indent of the drawn text.
    String text = SWTHelper.shortenTextEnd(gc, label, bounds.width - 5);
    Point extent = gc.textExtent(text);
    gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_BLACK));
    // Vertical centring: a row height of 30 and a text height of 14 put the text at bounds.y + 8.
    gc.drawText(text, bounds.x + 5, (bounds.height - extent.y) / 2 + bounds.y);
    return text;
  }
}
