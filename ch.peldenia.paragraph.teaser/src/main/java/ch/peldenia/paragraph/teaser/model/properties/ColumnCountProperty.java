/*
 * Lets the user choose a teaser paragraph's column count (1, 2 or 3) with radio buttons in a
 * properties dialog, and turns the choice into an undoable operation. The constructor reads the
 * count once as the old count. renderUi builds the buttons and returns an apply bridge. When the
 * dialog asks that bridge for its operation, it reads the selected button and wraps the old and
 * new counts in an Operation. That Operation applies the new count on execute and redo, and
 * restores the old one on undo.
 */
package ch.peldenia.paragraph.teaser.model.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ColumnCountProperty extends PeldeniaCustomProperty
{

   /**
    * Holds both counts so one instance can move the paragraph forward and back within a
    * transaction.
    */
   private static final class Operation implements IDialogOperation
   {

      private final ITeaserParagraph fParagraph;
      private final int fNewCount;
      private final int fOldCount;

      public Operation(ITeaserParagraph paragraph, int oldCount, int newCount)
      {
         fParagraph = paragraph;
         fOldCount = oldCount;
         fNewCount = newCount;
      }

      public void execute(IUpdateTransaction transaction)
      {
         fParagraph.changeColumnCount(transaction, fNewCount);
      }

      /**
       * A dialog that left the original button selected yields equal counts, so it reports no
       * change.
       */
      public boolean isNop()
      {
         if (fOldCount == fNewCount)
         {
            return true;
         }
         return false;
      }

      public void redo(IUpdateTransaction transaction)
      {
         execute(transaction);
      }

      public void undo(IUpdateTransaction transaction)
      {
         fParagraph.changeColumnCount(transaction, fOldCount);
      }
   }

   private int fNewCount;

   private final ITeaserParagraph fParagraph;

   private final int fOldCount;

   private Button[] fButtons;

   public ColumnCountProperty(String id, ITeaserParagraph paragraph)
   {
      super(id);
      fParagraph = paragraph;
      // Snapshot taken at construction; undo restores this value even if the paragraph changes
      // later.
      fOldCount = fParagraph.getColumnCount();
      // Starts equal to the old count, so an operation built before any selection is a no-op.
      fNewCount = fOldCount;
   }

   @Override
   public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog)
   {
      PropertiesDialog.createLabel(toolKit, parent, Messages.teaser11);
      PropertiesDialog.createSpacer(parent);
      Composite colCountComposite = toolKit.createComposite(parent);
      colCountComposite.setLayoutData("growx, wrap"); //$NON-NLS-1$
      colCountComposite.setLayout(SWTHelper.createEmptyRowLayout(SWT.VERTICAL));
      // Button index i stands for count i + 1, so the array length caps the count at 3.
      fButtons = new Button[3];
      fButtons[0] = toolKit.createButton(colCountComposite, Messages.teaser12, SWT.RADIO);
      fButtons[1] = toolKit.createButton(colCountComposite, Messages.teaser13, SWT.RADIO);
      fButtons[2] = toolKit.createButton(colCountComposite, Messages.teaser14, SWT.RADIO);
      // Expects the stored count to be 1, 2 or 3, since the count minus one is used as the index.
      fButtons[fOldCount - 1].setSelection(true);
      return new ApplyAdapterBridge()
      {
         @Override
         public IDialogOperation getOperation()
         {
            // Takes the first selected button; for example, the third button gives i = 2 and a
            // count of 3. If none is selected, fNewCount keeps its previous value.
            for (int i = 0; i < fButtons.length; i++)
            {
               if (fButtons[i].getSelection())
               {
                  fNewCount = i + 1;
                  break;
               }
            }

            return new Operation(fParagraph, fOldCount, fNewCount);

         }

      };

   }
}
