/*
 * Custom dialog property for the image paragraph. At construction it takes the paragraph's current
 * model as the old state and a copy of it as the editable new state. renderUi shows a chooser
 * bound to the copy and returns an apply bridge that turns the edit into an Operation. The
 * Operation deploys the handle of the model being restored before each redo or undo.
 */
package ch.peldenia.paragraph.image.model.internal;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.image.model.IImageParagraph;
import ch.peldenia.paragraph.image.model.ImagePicModel;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ImagePicProperty extends PeldeniaCustomProperty {

	private static final class Operation extends DefaultOperation<ImagePicModel, IImageParagraph> {

		public Operation(ImagePicModel oldModel, ImagePicModel newModel, IImageParagraph entity) {
			super(oldModel, newModel, entity);
		}

		@Override
		public void redo(IUpdateTransaction transaction) {
			// The new model's handle is deployed before the base redo runs. undo mirrors this with
			// the old model.
			getNewModel().getUsageHandle().deploy();
			super.redo(transaction);
		}


		@Override
		public void undo(IUpdateTransaction transaction) {
			getOldModel().getUsageHandle().deploy();
			super.undo(transaction);
		}

	}

	private final ImagePicModel fNewModel;

	private final ImagePicModel fOldModel;

	private final IImageParagraph fParagraph;

	public ImagePicProperty(String id, IImageParagraph paragraph) {
		super(id);
		fParagraph= paragraph;
		fOldModel= paragraph.getModel();
		fNewModel= fOldModel.getCopy();
	}


	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		// The chooser edits fNewModel directly, so its edits reach the paragraph only through the
		// operation returned below.
		ImagePicChooser chooser= new ImagePicChooser(toolKit, "", fNewModel, fParagraph);
		chooser.createControl(parent).setLayoutData("grow, wrap");

		chooser.tag(getId());
		
		
		
		return new ApplyAdapterBridge() {

			public IDialogOperation getOperation() {
				return createOperation();
			}
		};	
	}



	/**
	 * Each call creates a new Operation over the same old model, new model and paragraph.
	 */
	private IDialogOperation createOperation() {
		return new Operation(fOldModel, fNewModel, fParagraph);
	}

}
