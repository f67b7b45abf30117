/*
 * Serves as both damager and repairer for one partition type. getDamageRegion works out the range
 * to redraw after an edit, and createPresentation paints a given region with a single style range.
 * setDocument must run before getDamageRegion, because the damage calculation reads line
 * information from the stored document.
 */
package ch.peldenia.core.ui.controls.html;

import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.presentation.IPresentationDamager;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.swt.custom.StyleRange;

/**
 * Colours a whole partition with one text attribute, without scanning it. A change damages the
 * partition from its start to the end of the changed line.
 */
public class NonRuleBasedDamagerRepairer implements IPresentationDamager, IPresentationRepairer
{
   private final TextAttribute fDefaultTextAttribute;
   private IDocument fDocument;

   public NonRuleBasedDamagerRepairer(TextAttribute defaultTextAttribute)
   {
      Assert.assertParamNotNull(defaultTextAttribute);
      fDefaultTextAttribute = defaultTextAttribute;
   }

   @Override
   public void createPresentation(TextPresentation presentation, ITypedRegion region)
   {
      addRange(presentation, region.getOffset(), region.getLength(), fDefaultTextAttribute);
   }

   @Override
   public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent event, boolean documentPartitioningChanged)
   {
      if (documentPartitioningChanged)
      {
         return partition;
      }
      try
      {
         // Damage starts at the start of the line holding the edit offset, but never before the
         // partition start.
         IRegion info = fDocument.getLineInformationOfOffset(event.getOffset());
         int start = Math.max(partition.getOffset(), info.getOffset());

         // A null text counts the removed length instead, so the end is either after the inserted
         // text or after the removed span. Inserting 3 characters at 10 gives 13.
         int end = event.getOffset() + (event.getText() == null ? event.getLength() : event.getText().length());

         if (info.getOffset() <= end && end <= info.getOffset() + info.getLength())
         {
            // The change stays on one line.
            end = info.getOffset() + info.getLength();
         }
         else
         {
            end = endOfLineOf(end);
         }

         // Clipped so the damage never reaches past the partition end.
         end = Math.min(partition.getOffset() + partition.getLength(), end);
         return new Region(start, end - start);
      }
      catch (BadLocationException e)
      {
         // Offsets outside the document fall back to damaging the whole partition.
         return partition;
      }
   }

   @Override
   public void setDocument(IDocument document)
   {
      fDocument = document;
   }

   protected void addRange(TextPresentation presentation, int offset, int length, TextAttribute attr)
   {
      // A null attribute adds no style range.
      if (attr != null)
      {
         presentation.addStyleRange(new StyleRange(offset, length, attr.getForeground(), attr.getBackground(), attr.getStyle()));
      }
   }

   protected int endOfLineOf(int offset) throws BadLocationException
   {
      IRegion info = fDocument.getLineInformationOfOffset(offset);
      if (offset <= info.getOffset() + info.getLength())
      {
         return info.getOffset() + info.getLength();
      }

      // Reached only when the offset lies in the line delimiter. The next line's end is used, or
      // the document length if no line follows.
      int line = fDocument.getLineOfOffset(offset);
      try
      {
         info = fDocument.getLineInformation(line + 1);
         return info.getOffset() + info.getLength();
      }
      catch (BadLocationException x)
      {
         return fDocument.getLength();
      }
   }
}
