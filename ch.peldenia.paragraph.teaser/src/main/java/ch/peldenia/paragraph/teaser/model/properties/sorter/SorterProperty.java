/*
 * Properties-dialog page for choosing how a teaser paragraph sorts. The constructor keeps the
 * paragraph's SorterModel and the value of its getCopy. createDialogArea builds a
 * ResponsiveDisclosure with three entries (none, date, alphabetical), binds the date and
 * alphabetical items to sub-models of the copy, and selects the entry that matches the paragraph's
 * current sorter. When the dialog applies, getOperation records the active entry's type id as the
 * copy's current sorter and hands both models to a DefaultOperation.
 */
package ch.peldenia.paragraph.teaser.model.properties.sorter;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.sorter.SorterModel;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SorterProperty extends PeldeniaCustomProperty
{

    private final ITeaserParagraph fParagraph;

    private ResponsiveDisclosure fDisclosure;
    private NullSorterItem fNullSorterItem;
    private SimpleSorterItem fDateSorterItem;
    private SimpleSorterItem fAlphabeticalItem;
    /**
     * fOldModel is the model the paragraph returned; fNewModel, from getCopy, is the one the
     * dialog's items edit.
     */
    private final SorterModel fOldModel;
    private final SorterModel fNewModel;

    public SorterProperty(String id, ITeaserParagraph paragraph)
    {
	super(id);
	fParagraph = paragraph;

	fOldModel = fParagraph.getSorterModel();
	fNewModel = fOldModel.getCopy();
    }

    @Override
    public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog)
    {
	createDialogArea(toolKit, parent);
	return new ApplyAdapterBridge()
	{
	    @Override
	    public IDialogOperation getOperation()
	    {
		// The active entry is read only when the operation is requested, so fNewModel's current
		// sorter is set here and nowhere else in this class.
		IDisclosureItem item = fDisclosure.getActiveItem();
		fNewModel.setCurrent(item.getTypeId());
		return createOperation();
	    }
	};
    }

    protected void createDialogArea(FormToolkit toolKit, Composite parent)
    {
	PropertiesDialog.createSpacer(parent);

	final Composite controlParent = new Composite(parent, SWT.NONE);
	controlParent.setLayoutData("grow, wrap");

	GridLayout gridLayout = new GridLayout();
	controlParent.setLayout(gridLayout);

	fDisclosure = new ResponsiveDisclosure(toolKit, controlParent);
	GridData dataLayout = new GridData(SWT.FILL, SWT.FILL, true, true);
	fDisclosure.setLayoutData(dataLayout);

	fNullSorterItem = new NullSorterItem();
	fDateSorterItem = new SimpleSorterItem(toolKit, Messages.teaser27, Messages.teaser25, Messages.teaser26,
		fNewModel.getDateSorterModel());
	fAlphabeticalItem = new SimpleSorterItem(toolKit, Messages.teaser31, Messages.teaser57, Messages.teaser58,
		fNewModel.getAlphabeticSorterModel());

	// The order of the addItem calls fixes the indices used by select below: 0 none, 1 date, 2
	// alphabetical.
	fDisclosure.addItem(fNullSorterItem);
	fDisclosure.addItem(fDateSorterItem);
	fDisclosure.addItem(fAlphabeticalItem);

	// Any type id other than the two checked ones, the null sorter's included, falls through to
	// index 0.
	if (fParagraph.getSorters().getCurrentTypeId().equals("ch.peldenia.teaser.date.sorter"))
	{
	    fDisclosure.select(1);
	}
	else if (fParagraph.getSorters().getCurrentTypeId().equals("ch.peldenia.paragraph.teaser.alphabeticalSorter"))
	{
	    fDisclosure.select(2);
	}
	else
	{
	    fDisclosure.select(0);
	}
    }

    private IDialogOperation createOperation()
    {
	return new DefaultOperation(fOldModel, fNewModel, fParagraph.getSorters());
    }
}
