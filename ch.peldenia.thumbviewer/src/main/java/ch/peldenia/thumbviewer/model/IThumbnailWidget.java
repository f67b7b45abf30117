package ch.peldenia.thumbviewer.model;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;

/**
 * One cell of a thumbnail display.
 */
public interface IThumbnailWidget {
    /**
     * Outer cell size in pixels. ThumbnailWidget draws its frame inset by BORDER on each side,
     * which gives 116 x 126 inside a 120 x 130 cell.
     */
    public static final int WIDTH = 120;
    public static final int HEIGHT = 130;
    public static final int GAP = 10;

    public static final int BORDER = 2;
    /**
     * Size of the content area given to subclasses. Labels are shortened to CLIENT_WIDTH.
     */
    public static final int CLIENT_WIDTH = 100;
    public static final int CLIENT_HEIGHT = 100;


    void dispose();

    /**
    * Draw the widget
    *
    * @param gc Graphics context
    * @param isSelected <code>true</code> if item is selected
    * @param isLastSelected flag whether last selected
    * @param hasFocus flag whether the control has the focus
    *
    */
   void draw(GC gc, boolean isSelected, boolean isLastSelected, boolean hasFocus);

   void setToolTip(Canvas canvas);

   void setX(int x);

   void setY(int y);

}
