package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.DialogTransaction;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.controls.ResponsiveDisclosure;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.provider.ProviderModel;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog property that chooses the source of a teaser paragraph: pages collected automatically
 * below a root page, pages picked by hand, or the pages with a tag. Edits go to a copy of the
 * paragraph's provider model, and the untouched original becomes the old state of the operation.
 */
public class SourceProperty extends PeldeniaCustomProperty
{

    private final ITeaserParagraph fParagraph;
    /**
     * The provider model holds a detached copy of the tag provider, made in this transaction.
     */
    private final DialogTransaction fTransaction;
    private final ProviderModel fOldModel;
    private final ProviderModel fNewModel;
    private ResponsiveDisclosure fDisclosure;

    public SourceProperty(String id, ITeaserParagraph paragraph)
    {
	super(id);
	fParagraph = paragraph;
	fTransaction = new DialogTransaction();
	fOldModel = paragraph.getProviderModel(fTransaction);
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
		// The active disclosure item's type id records which source the new model selects.
		fNewModel.setSelection(fDisclosure.getActiveItem().getTypeId());
		return new DefaultOperation(fOldModel, fNewModel, fParagraph.getProviders());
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
	// The items write straight into the copied model's parts, so the old model stays as it was.
	fDisclosure.addItem(new AuomaticSourceProviderItem(toolKit, fNewModel.getAutomaticModel()));
	fDisclosure.addItem(new CustomSourceProviderItem(toolKit, fNewModel.getCustomModel()));
	fDisclosure.addItem(new TagSourceProviderItem(toolKit, fNewModel.getTagProvider(), fTransaction));
	// Preselects the item of the paragraph's current provider.
	fDisclosure.select(fParagraph.getProviders().getCurrentTypeId());
    }

}
