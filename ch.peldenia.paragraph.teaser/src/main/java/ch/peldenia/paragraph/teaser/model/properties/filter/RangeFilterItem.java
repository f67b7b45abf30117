/*
 * Disclosure entry for a range filter that edits the start index and maximum length of a
 * RangeFilterModel. Each value gets its own text field. A verify listener rejects any edit that
 * would leave non-integer text. Modify listeners then parse the text and write it straight into
 * the model on every change, so the model always holds the last valid value typed. The fields
 * carry string tags that let other code find them by name.
 */
package ch.peldenia.paragraph.teaser.model.properties.filter;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.teaser.model.filter.RangeFilterModel;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.util.NumericUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class RangeFilterItem implements IDisclosureItem
{
   /**
    * Tag values attached to the two text fields through Tagger.
    */
   public static final String START_INDEX_TEXT = "StartIndexText";
   public static final String MAX_LENGTH_TEXT = "MaxLengthText";
   private final FormToolkit fFormtoolkit;
   private RangeFilterModel fFilterModel;

   public RangeFilterItem(FormToolkit formtoolkit, RangeFilterModel filterModel)
   {
      fFormtoolkit = formtoolkit;
      fFilterModel = filterModel;
   }

   public Control createControl(Composite parent)
   {
      Composite composite = fFormtoolkit.createComposite(parent);
      GridLayout layout = new GridLayout();
      // Four columns: the description spans all four, and each value row is a label (1), a text
      // field (2) and a trailing label (1).
      layout.numColumns = 4;
      composite.setLayout(layout);

      fFormtoolkit.paintBordersFor(composite);

      Label descriptionLabel = fFormtoolkit.createLabel(composite, Messages.teaser21, SWT.WRAP);
      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      data.horizontalSpan = 4;
      descriptionLabel.setLayoutData(data);

      createStartPart(composite);
      createLengthPart(composite);

      return composite;
   }

   public String getText()
   {
      return Messages.teaser24;
   }

   @Override
   public String getTypeId()
   {
      return "ch.peldenia.paragraphs.teaser.filters.RangeFilter";
   }

   private void createLengthPart(Composite composite)
   {
      fFormtoolkit.createLabel(composite, Messages.teaser23);
      // Starts with the model's current length, shown in decimal.
      final Text text = fFormtoolkit.createText(composite, Integer.toString(fFilterModel.getLength()));
      Tagger.tag(text, MAX_LENGTH_TEXT);

      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      data.horizontalSpan = 2;
      text.setLayoutData(data);
      text.addVerifyListener(createVerifyListener(text));
      text.addModifyListener(new ModifyListener()
      {

         public void modifyText(ModifyEvent e)
         {

            // An empty field is allowed while typing but leaves the model's last length unchanged.
            if (text.getText().length() == 0)
            {
               return;
            }

            // Integer.parseInt reads the text as decimal, so "010" is 10, if such text gets past
            // the verify listener.
            int value = Integer.parseInt(text.getText());
            fFilterModel.setLength(value);

         }
      });

      Label label1 = fFormtoolkit.createLabel(composite, Messages.teaser60);
      label1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
   }

   private void createStartPart(Composite composite)
   {
      fFormtoolkit.createLabel(composite, Messages.teaser22);
      final Text text = fFormtoolkit.createText(composite, Integer.toString(fFilterModel.getStartIndex()));
      Tagger.tag(text, START_INDEX_TEXT);

      GridData data = new GridData(GridData.FILL_HORIZONTAL);
      data.horizontalSpan = 2;
      text.setLayoutData(data);
      text.addVerifyListener(createVerifyListener(text));
      text.addModifyListener(new ModifyListener()
      {

         public void modifyText(ModifyEvent e)
         {

            // Same as the length field: clearing the text keeps the previous start index in the
            // model.
            if (text.getText().length() == 0)
            {
               return;
            }

            // Text has already passed the verify listener, so parsing expects a valid int here.
            int value = Integer.parseInt(text.getText());
            fFilterModel.setStartIndex(value);

         }
      });

      Label label1 = fFormtoolkit.createLabel(composite, Messages.teaser61);
      label1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
   }

   private VerifyListener createVerifyListener(final Text textControl)
   {

      return new VerifyListener()
      {

         public void verifyText(VerifyEvent e)
         {

            // Builds the text as it would look after the edit, so the check covers the whole
            // result and not just the typed characters.
            String text = SWTHelper.constructText(textControl, e);

            // Empty results are let through so the user can clear the field; the modify listeners
            // skip them.
            if (text.isEmpty())
            {
               return;
            }

            // Setting doit to false cancels the edit, leaving the previous text in place.
            e.doit = NumericUtil.isValidInt(text);

         }

      };
   }
}
