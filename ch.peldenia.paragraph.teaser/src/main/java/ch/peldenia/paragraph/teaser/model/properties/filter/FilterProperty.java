/*
 * Edits a teaser paragraph's filter in a properties dialog by letting the user pick a filter kind
 * from a disclosure. The kinds are no filter or a range filter, and the range settings are edited
 * in place. The current filter model is read once, and all edits go to a copy of it. When the
 * dialog asks for its operation, the active disclosure item's type id is recorded in the copy. A
 * DefaultOperation is then built from the old model, the copy and the paragraph's filters.
 */
package ch.peldenia.paragraph.teaser.model.properties.filter;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.filter.FilterModel;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FilterProperty extends PeldeniaCustomProperty
{

   private ResponsiveDisclosure fDisclosure;
   private RangeFilterItem fRangeFilterItem;
   private NullFilterItem fNullFilter;
   private final ITeaserParagraph fParagraph;
   private final FilterModel fOldModel;
   /**
    * Copy owned by this property; RangeFilterItem writes the range values into it directly as the
    * user types.
    */
   private final FilterModel fNewModel;

   public FilterProperty(String id, ITeaserParagraph paragraph)
   {
      super(id);
      fParagraph = paragraph;
      fOldModel = paragraph.getFilterModel();
      fNewModel = fOldModel.getCopy();
   }

   @Override
   public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog)
   {
      createContent(toolKit, parent);
      return new ApplyAdapterBridge()
      {

         @Override
         public IDialogOperation getOperation()
         {
            // Reads fDisclosure, so renderUi must have run before the dialog requests the
            // operation.
            fNewModel.setSelection(fDisclosure.getActiveItem().getTypeId());
            return createOperation();
         }
      };
   }

   protected void createContent(FormToolkit toolKit, Composite parent)
   {
      PropertiesDialog.createSpacer(parent);

      Composite controlParent = new Composite(parent, SWT.NONE);
      controlParent.setLayoutData("grow, wrap");
      controlParent.setLayout(new GridLayout());

      fDisclosure = new ResponsiveDisclosure(toolKit, controlParent);
      fDisclosure.setLayoutData(new GridData(GridData.FILL_BOTH));
      fNullFilter = new NullFilterItem();
      // Passes the copy's range submodel, not the original, so canceling leaves the paragraph's
      // model untouched.
      fRangeFilterItem = new RangeFilterItem(toolKit, fNewModel.getRangeFilterModel());
      fDisclosure.addItem(fNullFilter);
      fDisclosure.addItem(fRangeFilterItem);
      // Runs after both items are added, so the current filter's type id can match one of them.
      setDisclosureSelection();
   }

   private IDialogOperation createOperation()
   {
      return new DefaultOperation(fOldModel, fNewModel, fParagraph.getFilters());
   }

   private void setDisclosureSelection()
   {
      IEntity currentFilter = fParagraph.getFilters().getCurrentEntity();
      fDisclosure.select(currentFilter.getTypeId());

   }

}
