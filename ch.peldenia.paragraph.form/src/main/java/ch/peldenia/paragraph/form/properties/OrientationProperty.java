/*
 * Lets the user switch a form paragraph between a double-column and a single-column design with an
 * image radio group. The design read at construction is kept as the old value. Each selection
 * overwrites the current value. When the dialog asks for its operation, the two values are packed
 * into an undoable Operation that calls changeDesign. In a sidebar the group is disabled and the
 * design must already be single column.
 */
package ch.peldenia.paragraph.form.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.ImageRadioGroup;
import ch.peldenia.paragraph.form.Activator;
import ch.peldenia.paragraph.form.model.DesignType;
import ch.peldenia.paragraph.form.model.IFormbasedParagraph;
import ch.peldenia.paragraph.form.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class OrientationProperty extends PeldeniaCustomProperty {

	/**
	 * Undoable design change: execute and redo set the new design, and undo sets the old one.
	 */
	private static final class Operation implements IDialogOperation {

		private final IFormbasedParagraph fParagraph;
		private final DesignType fValue;
		private final DesignType fOldValue;

		public Operation(IFormbasedParagraph paragraph, DesignType oldValue, DesignType value) {
			fParagraph = paragraph;
			fOldValue = oldValue;
			fValue = value;
		}

		@Override
		public void execute(IUpdateTransaction transaction) {
			fParagraph.changeDesign(transaction, fValue);
		}

		@Override
		public boolean isNop() {
			// Both are enum constants, so reference equality tells whether the design stays the
			// same.
			return fValue == fOldValue;
		}

		@Override
		public void redo(IUpdateTransaction transaction) {
			fParagraph.changeDesign(transaction, fValue);
		}

		@Override
		public void undo(IUpdateTransaction transaction) {
			fParagraph.changeDesign(transaction, fOldValue);
		}

	}

	private final IFormbasedParagraph	fParagraph;

	/**
	 * Set on each radio selection; starts out equal to fOldValue.
	 */
	private DesignType					fValue;

	/**
	 * Snapshot taken at construction, used for isNop and undo.
	 */
	private final DesignType					fOldValue;

	public OrientationProperty(String id, IFormbasedParagraph paragraph) {
		super(id);
		fParagraph = paragraph;
		fValue = fParagraph.getDesign();
		fOldValue = fValue;
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {

		createContent(toolKit, parent);

		// The operation is built when the dialog asks for it, so it uses the last selection and
		// not the value at render time.
		return new ApplyAdapterBridge() {
			@Override
			public IDialogOperation getOperation() {
				return createOperation();
			}
		};

	}

	private void createContent(FormToolkit toolKit, Composite parent) {
		PropertiesDialog.createSpacer(parent);

		Composite colCountComposite = toolKit.createComposite(parent);
		colCountComposite.setLayoutData(PropertiesDialog.createLayoutInfo());
		RowLayout layout = SWTHelper.createEmptyRowLayout(SWT.VERTICAL);
		layout.spacing = 6;
		colCountComposite.setLayout(layout);
		// In a sidebar a notice label (form55) is placed above the choice.
		if(fParagraph.getParagraphProxy().isInSidebar()){
			toolKit.createLabel(colCountComposite, Messages.form55);
		}

		// The initial index is fValue's ordinal, and the images are given double column first. So
		// the DesignType constants must be declared in that same order, for example ordinal 1
		// showing single_column.png.
		ImageRadioGroup group = new ImageRadioGroup(toolKit, colCountComposite, fValue.ordinal(), Messages.form7, //$NON-NLS-1$
				new ImageDescriptor[] {
						Activator.getImageDescriptorFromRegistry("/icons/formalignment/double_column.png"), //$NON-NLS-1$
						Activator.getImageDescriptorFromRegistry("/icons/formalignment/single_column.png") }); //$NON-NLS-1$
		
		if(fParagraph.getParagraphProxy().isInSidebar()){
			group.setEnabled(false);
			// A sidebar paragraph must already be single column; the disabled group cannot change
			// it.
			Assert.assertState(fValue==DesignType.SINGLE_COLUMN, "double column is set on FormParagraph in sidebar");
		}

		group.addSelectionHandle(new ImageRadioGroup.ISelectionHandler() {

			@Override
			public void selectionChanged(int index) {
				// Turns the image index back into a DesignType by position, mirroring the ordinal
				// used to preselect.
				fValue = DesignType.values()[index];
			}
		});
	}

	private IDialogOperation createOperation() {
		return new Operation(fParagraph, fOldValue, fValue);
	}

}
