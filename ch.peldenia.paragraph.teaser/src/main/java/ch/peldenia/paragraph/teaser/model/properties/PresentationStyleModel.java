/*
 * Stands as the presentation style model type, but holds no state: apply changes nothing, getCopy
 * returns a fresh empty instance, and isIdentical always returns true.
 */
package ch.peldenia.paragraph.teaser.model.properties;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.presentation.IPresentationStyle;

public class PresentationStyleModel implements IGubModel<PresentationStyleModel, IPresentationStyle>
{

   public void apply(IUpdateTransaction transaction, IPresentationStyle style)
   {
   }

   public PresentationStyleModel getCopy()
   {
      return new PresentationStyleModel();
   }

   public boolean isIdentical(PresentationStyleModel t)
   {
      return true;
   }

   public void setSelection(String typeId)
   {

   }

}
