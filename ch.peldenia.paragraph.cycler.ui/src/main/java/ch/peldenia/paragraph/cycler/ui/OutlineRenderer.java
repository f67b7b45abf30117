/*
 * Draws the cycler paragraph's outline entry as the fixed text "Cycler" in 10-point italic Courier
 * New at offset (24, 2) on the render context's GC. The font is created and freed within each
 * render call, and the previous font is restored.
 */
package ch.peldenia.paragraph.cycler.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;

/**
 * <p>
 * Render the outlineview.
 * </p>
 * 
 */
public class OutlineRenderer implements IParagraphOutlineRenderer {

   /**
    * There is nothing to release, because render frees its font before it returns.
    */
   public void dispose() {
   // This renderer does not keep rendering resources
   }

   /*
    * (non-Javadoc)
    * @see ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer#render(
    * ch.peldenia.core.model.paragraph.IRenderContext)
    */
   public void render(final IRenderContext context) {
      GC gc = context.getGC();

      // A new font is allocated on each call and disposed at the end of it.
      Font monoSpace = new Font(gc.getDevice(), "Courier New", 10, SWT.ITALIC);

      Font oldFont = gc.getFont();
      gc.setFont(monoSpace);

      gc.drawText("Cycler", 24, 2);

      // Restores the caller's font so later drawing on the shared GC is not affected.
      gc.setFont(oldFont);

      monoSpace.dispose();
   }

}
