/*
 * Disclosure entry for "no filter": it has no controls of its own and only switches the
 * paragraph's current filter to the null filter type.
 */
package ch.peldenia.paragraph.teaser.model.properties.filter;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.nls.Messages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NullFilterItem implements IDisclosureItem
{

   public void applyChanges(IUpdateTransaction transaction, ITeaserParagraph paragraph, boolean isCurrent)
   {
      // Only the selected item applies its change; otherwise the paragraph's filter is left alone.
      if (!isCurrent)
      {
         return;
      }
      // Uses the same id that getTypeId returns.
      paragraph.getFilters().changeCurrent(transaction, "ch.peldenia.teaser.filter.nullFilter");

   }

   public Control createControl(Composite parent)
   {
      // Returns the parent itself, so no extra widget is added.
      return parent;
   }

   public String getText()
   {
      return Messages.teaser20;
   }

   @Override
   public String getTypeId()
   {
      return "ch.peldenia.teaser.filter.nullFilter";
   }
}
