package ch.peldenia.image.collection.ui;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.NullImageSource;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.core.ui.dialog.image.wizard.ImageSelectionWizard;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardPage;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardUtil;
import ch.peldenia.image.collection.nls.Messages;
import ch.peldenia.image.collection.operation.OperationUtil;
import ch.peldenia.image.collection.paragraph.IImageCollectionParagraph;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Lets the user choose and cut an image in the image wizard, and give it a link where the
 * collection supports that, and adds it at the end of the editor's collection, as one undoable
 * step.
 */
public class InsertImageViaWizardAction extends UndoableAction<ImageCollectionEditor> {

	public InsertImageViaWizardAction(String id, ImageDescriptor image) {
		setId(id);
		setImageDescriptor(image);
		setText(Messages.insertImage);
		setToolTipText(Messages.insertImage);
	}

	/**
	 * Undo history is kept per paragraph, together with the other changes of the paragraph.
	 */
	@Override
	public IUndoContext getUndoContext() {
		final IImageCollectionParagraph paragraph = getContext().getParagraph();
		return InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(paragraph.getParagraphProxy());
	}

	/**
	 * Nothing is stored if the wizard is canceled; the image usage is only created when the
	 * operation runs.
	 */
	@Override
	public void run() {
		final IImageCollectionParagraph paragraph = getContext().getParagraph();
		final ImageUsageHandle handle = new ImageUsageHandle(paragraph.getSizeHint());
		handle.setShowImage(true);
		handle.setSource(new NullImageSource());
		final ImageSelectionWizard wizard = new ImageSelectionWizard(handle, ImageWizardPage.wpChoose, new ImageFilter(),
				paragraph.isSupportsAction());
		final WizardDialog dialog = ImageWizardUtil.createDialogWithDefaultSize(getContext().getDisplayControl()
				.getShell(), wizard);
		if (dialog.open() != Window.OK) {
			return;
		}
		executeOperation(OperationUtil.createOperation(paragraph, handle));
		getContext().updateGlobalAction();
	}
}
