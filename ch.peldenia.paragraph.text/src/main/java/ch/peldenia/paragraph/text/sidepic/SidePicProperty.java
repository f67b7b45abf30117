/*
 * Adds a side-picture entry to a paragraph's property dialog. It keeps the context's model as the
 * old state and edits a copy through SidePicChooser, and when the dialog asks for an operation it
 * pairs both models with the paragraph. The operation deploys the image handle of whichever model
 * it restores before delegating to DefaultOperation.
 */
package ch.peldenia.paragraph.text.sidepic;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.DefaultOperation;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.ResponsiveEnabling;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SidePicProperty extends PeldeniaCustomProperty {

  private static final class Operation extends
      DefaultOperation<SidePicModel, ITextParagraph> {

    public Operation(SidePicModel oldModel, SidePicModel newModel,
        ITextParagraph paragraph) {
      super(oldModel, newModel, paragraph);
    }

    @Override
    public void redo(IUpdateTransaction transaction) {
      getNewModel().getUsageHandle().deploy();
      super.redo(transaction);
    }
    @Override
    public void undo(IUpdateTransaction transaction) {
      getOldModel().getUsageHandle().deploy();
      super.undo(transaction);
    }

  }

  private final ISidePicContext fContext;

  private final SidePicModel fNewModel;

  private final SidePicModel fOldModel;

  public SidePicProperty(String id, ISidePicContext context) {
    super(id);
    fContext = context;
    fOldModel = context.getModel();
    fNewModel = fOldModel.getCopy();
  }

  public IApply renderUi(FormToolkit toolKit, Composite parent,
      IPropertyDialog dialog) {
    PropertiesDialog.createSpacer(parent);
    // The chooser sits inside a ResponsiveEnabling whose initial state follows the copy's show-pic
    // flag.
    ResponsiveEnabling enabling = ResponsiveEnabling.create().build(toolKit,
        parent);
    enabling.setLayoutData("grow, wrap");
    SidePicChooser sidePicChooser = new SidePicChooser(toolKit, fNewModel, fContext
        .layoutChoosable(), Messages.p47);
    enabling.setItem(sidePicChooser);
    enabling.setStateEnabled(fNewModel.isShowPic());
    // Tagging with the property id also tags the delete link, through its suffix.
    sidePicChooser.tag(getId());
    return new ApplyAdapterBridge() {
      public void canceled() {
        fContext.canceled();
      }

      public IDialogOperation getOperation() {
        // A new operation is created on each request, from the models as they stand at that
        // moment.
        return createOperation();
      }
    };
  }

  private IDialogOperation createOperation() {
    // The paragraph is fetched from the context when the operation is built, not at construction.
    return new Operation(fOldModel, fNewModel, fContext.getParagraph());
  }


}
