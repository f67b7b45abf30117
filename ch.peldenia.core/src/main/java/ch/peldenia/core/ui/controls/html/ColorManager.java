package ch.peldenia.core.ui.controls.html;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Hands out one colour per RGB value and keeps it, so the scanners share their colours. dispose
 * releases all of them.
 */
public class ColorManager
{
   private final Map<RGB, Color> fColorTable = new HashMap<RGB, Color>(10);

   public void dispose()
   {
      for (Color color : fColorTable.values())
      {
         color.dispose();
      }
      fColorTable.clear();
   }

   public Color getColor(RGB rgb)
   {
      Color color = fColorTable.get(rgb);
      if (color == null)
      {
         color = new Color(Display.getCurrent(), rgb);
         fColorTable.put(rgb, color);
      }
      return color;
   }
}
