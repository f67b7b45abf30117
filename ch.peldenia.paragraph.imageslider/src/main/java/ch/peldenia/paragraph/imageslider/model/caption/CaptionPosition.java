/*
 * Lists the caption placements a slider offers, each pairing a localized label with the CSS class
 * list used for it. Every constant reports itself visible, so none is hidden from a selection.
 */
package ch.peldenia.paragraph.imageslider.model.caption;

import ch.peldenia.paragraph.imageslider.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

public enum CaptionPosition implements ILabelEnum {
   /**
    * Corner positions combine captionStrip with one vertical and one horizontal class, so
    * cpTopLeft gives captionStrip captionTop captionLeft, while cpBottom uses the single class
    * captionFullBottom.
    */
   cpTopLeft(Messages.getString("CaptionPosition_0"),"captionStrip captionTop captionLeft"), //$NON-NLS-1$ //$NON-NLS-2$
   cpTopRight(Messages.getString("CaptionPosition_2"),"captionStrip captionTop captionRight"), //$NON-NLS-1$ //$NON-NLS-2$
   cpBottomLeft(Messages.getString("CaptionPosition_4"),"captionStrip captionBottom captionLeft"), //$NON-NLS-1$ //$NON-NLS-2$
   cpBottomRight(Messages.getString("CaptionPosition_6"),"captionStrip captionBottom captionRight"), //$NON-NLS-1$ //$NON-NLS-2$
   cpBottom(Messages.getString("CaptionPosition_8"),"captionFullBottom"); //$NON-NLS-1$ //$NON-NLS-2$

   private final String fLabel;
   private final String fCssClass;

   private CaptionPosition(final String label,final String cssClass) {
      fLabel = label;
      fCssClass = cssClass;
   }

   public String getCssClasses(){
      return fCssClass;
   }

   @Override
   public String getLabel() {
      return fLabel;
   }

   @Override
   public boolean isVisible() {
      return true;
   }


}
