/*
 * Draws one image usage as a fixed-size gallery cell. The cell holds a thumbnail centred in a
 * 100-wide area, a caption beneath it, a background that turns to the selection colour when
 * selected, and a dotted rectangle when selected and focused. The constructor wires paint, focus
 * and dispose listeners, optionally adds drag support, then calls showImage, which asks the image
 * handle for a thumbnail and passes a callback. While that future has not executed, a loading GIF
 * is shown in the loading state; the callback swaps in the thumbnail, sets hasImage and redraws.
 * Gaining focus selects the cell and tells the selection handler.
 */
package ch.peldenia.core.ui.controls.gallery;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.services.image.IImageProxy;
import ch.peldenia.core.services.image.IThumbnailRunnable;
import ch.peldenia.core.services.image.ThumbnailFuture;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.StreamUtil;
import ch.peldenia.util.ui.swt.AnimGifRunner;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ImageWidget extends Canvas
{
   /**
    * Shared by every widget; dragSetData stores the dragged selection in it so a local drop target
    * can read it back.
    */
   public static LocalSelectionTransfer sTransfer = LocalSelectionTransfer.getTransfer();
   public static int sDragOps = DND.DROP_MOVE | DND.DROP_COPY;

   public static final int LABEL_HIGHT = 15;
   /**
    * The cell is 110 wide (a 100-wide image area plus margins) and 125 high, adding the caption
    * strip; computeSize returns these whatever the hints.
    */
   public static final int WIDTH = 100 + 10;
   public static final int HEIGHT = WIDTH + LABEL_HIGHT;

   /**
    * Inset of the image area: drawImage offsets start at BORDER + 1 = 5, and getClientRectangle
    * starts at 4.
    */
   private static final int BORDER = 4;

   /**
    * Set in dragSetData to a one-element selection holding this widget's image usage.
    */
   protected StructuredSelection fSelection;

   /**
    * Starts as hasImage; showImage switches to loading only when the thumbnail is not ready, and
    * the thumbnail callback switches back.
    */
   private State fState = State.hasImage;
   /**
    * Created by the thumbnail callback and owned here: an earlier image is disposed on
    * replacement, and the last one by the dispose listener.
    */
   private Image fImage;
   private AnimGifRunner fGifRunner;

   private final Color fBgColor = SWTHelper.getColorFromRegistry("bgColorId");
   private final Color fSelectionColor = SWTHelper.getColorFromRegistry("selectionColorId");

   /**
    * Filled on the first paint by getCaption and never reset, so a later label change is not
    * picked up.
    */
   private String fCaption;

   private final IImageUsage fImageUsage;
   private final ISelectionHandler fSelectionHandler;
   private boolean fIsSelected = false;
   private final boolean fIsDragSource;

   public ImageWidget(Composite parent, IImageUsage image, ISelectionHandler selectionHandler, boolean isDragSource)
   {
      super(parent, SWT.NONE);

      fImageUsage = image;
      fSelectionHandler = selectionHandler;
      fIsDragSource = isDragSource;
      addPaintListener(new PaintListener()
      {
         public void paintControl(PaintEvent e)
         {
            paint(e.gc);
         }
      });
      addFocusListener(new FocusListener()
      {
         public void focusGained(FocusEvent e)
         {
            select();
         }

         public void focusLost(FocusEvent e)
         {
            redraw();
         }
      });

      addListener(SWT.KeyDown, new Listener()
      {

         public void handleEvent(Event e)
         {
         }
      });

      // Frees the thumbnail, an SWT image that must be disposed explicitly, and the loading
      // animation runner.
      addDisposeListener(new DisposeListener()
      {

         public void widgetDisposed(DisposeEvent e)
         {
            if (fImage != null)
            {
               fImage.dispose();
            }
            if (fGifRunner != null)
            {
               fGifRunner.dispose();
            }

         }
      });
      if (fIsDragSource)
         addDragSupport();
      showImage();
   }

   @Override
   public Point computeSize(int wHint, int hHint, boolean force)
   {
      return new Point(WIDTH, HEIGHT);
   }

   public void deselect()
   {
      // Unlike select, this does not notify the selection handler.
      fIsSelected = false;
      redraw();
   }

   public String getCaption(GC gc)
   {
      final String name = getImageName();
      // Computed once: the name is shortened in the middle to a width of 100, and the tool tip
      // shows the full name only when shortening changed its length.
      if (fCaption == null)
      {
         fCaption = SWTHelper.shortenTextMiddle(gc, name, 100);
         if (fCaption.length() == name.length())
            setToolTipText(null);
         else
            setToolTipText(name);
      }
      return fCaption;
   }

   public Object getId()
   {
      return fImageUsage.getId();
   }

   public String getImageName()
   {
      return fImageUsage.getHandle().getLabel();
   }

   public IImageUsage getImageUsage()
   {
      return fImageUsage;
   }

   public void select()
   {
      // The handler hears only the change from unselected to selected; repeated calls just redraw,
      // which refreshes the focus rectangle.
      if (!fIsSelected)
      {
         fIsSelected = true;
         fSelectionHandler.imageSelected(fImageUsage);
      }
      redraw();
   }

   public void showImage()
   {
      final ThumbnailFuture future = fImageUsage.getHandle().getThumbnail(createRunnable());
      // If the future reports it has not executed yet, the loading animation is shown until the
      // callback arrives.
      if (!future.isExecuted())
         loadAnimGifRunner();

   }

   protected void drawImage(GC gc)
   {
      Rectangle bounds = fImage.getBounds();
      // Centres the thumbnail in the 100-wide image area; for example, an 80x60 thumbnail lands at
      // x = 5 + 10 = 15 and y = 5 + 20 = 25.
      int x = BORDER + 1 + (100 - bounds.width) / 2;
      int y = BORDER + 1 + (100 - bounds.height) / 2;
      gc.drawImage(fImage, x, y);
      String caption = getCaption(gc);
      // Centres the caption the same way and draws it at y = 110, just below the image area.
      int tx = (100 - SWTHelper.getTextWidth(gc, caption)) / 2 + BORDER + 1;
      gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
      gc.drawText(caption, tx, 5 + 100 + 5);
   }

   protected void paint(GC gc)
   {
      drawBorder(gc);

      // Background and border are painted first in every state, so each case draws on top of them.
      switch (fState)
      {
      case loading:
         // Fill the client rectangle with white
         gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
         // Fills the square client rectangle (4, 4, 102, 102), the same rectangle that is handed
         // to the loading animation runner.
         gc.fillRectangle(getClientRectangle());
         break;
      case hasImage:
         drawImage(gc);
         break;
      }

   }

   private void addDragSupport()
   {
      DragSource source = new DragSource(this, sDragOps);
      // Offers two transfers: the local selection for drops within the application, and a file
      // list for drop targets that accept files.
      Transfer[] types = new Transfer[] { sTransfer, FileTransfer.getInstance() };
      source.setTransfer(types);
      source.addDragListener(new DragSourceListener()
      {
         public void dragFinished(DragSourceEvent event)
         {
            System.out.println("Drag finished " + event);
         }

         // Builds the selection when the drop asks for data. LocalSelectionTransfer reads the
         // selection it holds itself, so it is set there as well as in event.data. A file drop
         // gets the path of the image file instead.
         public void dragSetData(DragSourceEvent event)
         {
            System.out.println("Drag setData ");
            // initialize the selection object for the lazy transfer.
            fSelection = new StructuredSelection(fImageUsage);
            // Set the selection so the Transfer receives it
            sTransfer.setSelection(fSelection);
            if (FileTransfer.getInstance().isSupportedType(event.dataType))
               event.data = new String[] { fImageUsage.getHandle().getAbsoluteDestinationFilename() };
            else
               event.data = fSelection;
         }

         public void dragStart(DragSourceEvent event)
         {
            System.out.println("Drag started " + fImageUsage.getLabel());
         }

      });

   }

   private IThumbnailRunnable createRunnable()
   {
      return new IThumbnailRunnable()
      {
         @Override
         public void run(IImageProxy iImage)
         {
            // The thumbnail may arrive after the widget is gone; without this guard an image would
            // be created and a disposed control redrawn.
            if (isDisposed())
               return;

            // Stops the loading animation and frees any earlier thumbnail before the new one
            // replaces it.
            if (fGifRunner != null)
               fGifRunner.dispose();
            if (fImage != null)
               fImage.dispose();
            fImage = iImage.createImage();
            fState = State.hasImage;
            redraw();
         }

      };
   }

   private void drawBorder(GC gc)
   {
      if (fIsSelected)
         gc.setBackground(fSelectionColor);
      else
         gc.setBackground(fBgColor);

      // Paints the whole cell in the background or selection colour, covering whatever was drawn
      // before.
      gc.fillRectangle(0, 0, ImageWidget.WIDTH, ImageWidget.HEIGHT);

      Point size = getSize();
      // Draw the outer border line
      gc.setLineStyle(SWT.LINE_SOLID);
      gc.setForeground(fSelectionColor);
      gc.setLineWidth(1);
      gc.drawRectangle(0, 0, size.x - 1, size.y - 1);

      // The dotted line is drawn over the solid outer border, and only while the cell is both
      // selected and focused.
      if (fIsSelected && isFocusControl())
      {
         // Draw the dotted focus rectangle
         gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
         gc.setLineWidth(1);
         gc.setLineStyle(SWT.LINE_DOT);
         gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
      }
   }

   private Rectangle getClientRectangle()
   {
      // Square area inside the border: 110 - 2*4 = 102 on each side, leaving out the caption
      // strip.
      return new Rectangle(BORDER, BORDER, WIDTH - (2 * BORDER), WIDTH - (2 * BORDER));
   }

   private void loadAnimGifRunner()
   {
      // Set before the resource is opened, so if the GIF cannot be read the cell still paints as a
      // white loading box; the IOException is only logged.
      fState = State.loading;
      InputStream stream;
      try
      {
         stream = Platform.getBundle("ch.peldenia.core").getResource("icons/load_image_anim.gif").openStream();
      } catch (IOException e1)
      {
         Assert.log(e1);
         return;
      }
      // Any runner still present is disposed before a new one takes its place.
      if (fGifRunner != null)
         fGifRunner.dispose();
      try
      {
         fGifRunner = new AnimGifRunner(stream, this, getClientRectangle(), false);
      } finally
      {
         // Closed whether or not the runner constructor throws.
         StreamUtil.close(stream);
      }
      redraw();
   }

   /**
    * Chooses what paint draws after the border: a white box while loading, or the thumbnail with
    * its caption.
    */
   private enum State
   {
      loading,
      hasImage
   }

}
