/*
 * Fixed RGB colours for the HTML editor's token kinds; each constant builds its RGB once, and
 * getValue returns that same object.
 */
package ch.peldenia.core.ui.controls.html;

import org.eclipse.swt.graphics.RGB;

public enum ColorConstants
{
   comment(228, 0, 0), docType(228, 188, 128), string(0, 155, 0), def(0, 0, 0), tag(0, 100, 228), field(8, 180, 190);
   private RGB fRgb;

   private ColorConstants(int r, int g, int b)
   {
      fRgb = new RGB(r, g, b);
   }

   public RGB getValue()
   {
      return fRgb;
   }
}
