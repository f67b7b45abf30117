/*
 * Shows an enable toggle plus multi-line text for a ResponsiveTextBuffer and turns edits into an
 * undoable operation. The constructor keeps the passed buffer as the live model and a copy as the
 * snapshot. The text control and toggle write straight into the live model, and the apply bridge
 * pairs snapshot and live model in an Operation. Execute and redo apply the live model, undo
 * applies the snapshot, and the operation is a no-op when both match in active state and text.
 */
package ch.peldenia.core.properties.desc;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.FormMultiText;
import ch.peldenia.core.ui.controls.IEnablingItem;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ResponsiveEnablingTextProperty extends PeldeniaCustomProperty {

	private static final class Operation implements IDialogOperation { 

		private final ResponsiveTextBuffer fOldModel;
		private final ResponsiveTextBuffer fNewModel;

		public Operation(ResponsiveTextBuffer oldModel, ResponsiveTextBuffer newModel){
			fOldModel = oldModel;
			fNewModel = newModel;
		}

		@Override
		public void execute(IUpdateTransaction updateTransaction) {
			fNewModel.applyChanges(updateTransaction);
		}

		@Override
		public boolean isNop() {
			return fOldModel.isIdentical(fNewModel);
		}

		@Override
		public void redo(IUpdateTransaction updateTransaction) {
			execute(updateTransaction);
		}

		@Override
		public void undo(IUpdateTransaction updateTransaction) {
			fOldModel.applyChanges(updateTransaction);
		}

	}

	private final ResponsiveTextBuffer fOldModel;
	private final ResponsiveTextBuffer fNewModel;

	public ResponsiveEnablingTextProperty(String id, ResponsiveTextBuffer model) {
		super(id);
		fNewModel = model;
		// The copy is taken once, at construction, so the snapshot holds the state before any edit
		// in this property's UI.
		fOldModel = fNewModel.getCopy();
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		ResponsiveEnabling enabling = ResponsiveEnabling.create()
				.setOrientation(ResponsiveEnabling.Orientation.vertical).build(toolKit, parent);
		enabling.setLayoutData("growx, wrap");
		enabling.setItem(createItem(toolKit));
		enabling.setStateEnabled(fNewModel.isManualActive());
		
		return new ApplyAdapterBridge() {
			
			@Override
			public IDialogOperation getOperation() {
				// The operation keeps a reference to the live model, so execute applies its state
				// at that moment, not at the time getOperation was called.
				return new Operation(fOldModel, fNewModel);
			}
		};
	}

	private IEnablingItem createItem(final FormToolkit toolKit) {
		return new IEnablingItem() {
			@Override
			public Control createControl(Composite parent) {
				final FormMultiText textControl = new FormMultiText(toolKit, parent, fNewModel.getText());
				Tagger.tag(textControl.getText(), getId());
				textControl.setDefaultTableWrapLayout(4, 1).maxWidth = 500;
				textControl.getText().addModifyListener(new ModifyListener() {
					@Override
					public void modifyText(ModifyEvent e) {
						// Each modification copies the whole text into the live model, so it is
						// current whenever an operation is built.
						fNewModel.setText(textControl.getText().getText());
					}
				});
				return textControl.getText();
			}
			
			@Override
			public void enabled(boolean selection) {
				fNewModel.setManualActive(selection);
				
			}
			
			@Override
			public String getText() {
				return fNewModel.getLabel();
			}
		};
	}

	
}
