/*
 * Builds the dialog section for a teaser picture. The constructor takes the context's current
 * model and makes a working copy, and the design chooser edits only that copy. The returned apply
 * adapter passes both the untouched original and the edited copy to the context to produce the
 * dialog operation. On cancel, the adapter only notifies the context.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.design.IThemeImage;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.design.DesignPicChooser;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TeaserPicProperty extends PeldeniaCustomProperty {

	private final IPicContext                      fContext;
	private final PicModel                         fOldModel;
	private final PicModel                         fNewModel;
	private final IThemeImage                      fDefaultImage;

	public TeaserPicProperty(String id, IPicContext context, IThemeImage defaultImage) {
		super(id);
		fContext = context;
		fOldModel = (PicModel) context.getModel();
		// The chooser writes into this copy, so fOldModel keeps the state from when the dialog
		// opened for getOperation to compare against.
		fNewModel = fOldModel.getCopy();
		fDefaultImage = defaultImage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite rootParent, IPropertyDialog dialog) {

		PropertiesDialog.createSpacer(rootParent);
		// Passes an empty label and false for acceptFlash, which goes into the chooser's
		// ImageFilter.
		DesignPicChooser chooser = new DesignPicChooser(toolKit, fNewModel, fDefaultImage, "", false);
		Control control = chooser.createControl(rootParent);
		control.setLayoutData("growx, wrap");
		// The chooser's tag dereferences its restore-default link, which exists only once its
		// actions have been contributed, so tagging follows createControl.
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
