/*
 * Offers a properties-dialog entry that edits a picture through a SimplePicChooser. The original
 * model is taken from the context once at construction, and the chooser edits a copy of it. On
 * apply the context builds the operation from the old and new models; on cancel the context is
 * told.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SimplePicProperty extends PeldeniaCustomProperty {

	private final IMediaDisplayFilter fFilter;

	private final IPicContext<PicModel> fContext;

	private final PicModel fOldModel;

	private final PicModel fNewModel;

	public SimplePicProperty(String id, IPicContext<PicModel> context) {
		// Without an explicit filter, an ImageFilter limits which media the wizard offers.
		this(id, context, new ImageFilter());
	}

	public SimplePicProperty(String id, IPicContext<PicModel> context, IMediaDisplayFilter filter) {
		super(id);
		fContext = context;
		fFilter = filter;
		fOldModel = context.getModel();
		// The copy is made once, so each renderUi call edits the same new model, and fOldModel
		// keeps the state before editing.
		fNewModel = fOldModel.getCopy();
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		PicChooser chooser = new SimplePicChooser(toolKit, fNewModel, "", fFilter); //$NON-NLS-1$
		chooser.createControl(parent).setLayoutData("grow, wrap"); //$NON-NLS-1$
		// The property id serves as the tag prefix for the chooser's controls.
		chooser.tag(getId());
		return new ApplyAdapterBridge() {

			@Override
			public void canceled() {
				fContext.canceled();
			}

			@Override
			public IDialogOperation getOperation() {
				return fContext.getOperation(fOldModel, fNewModel);
			}

		};
	}
	
}
