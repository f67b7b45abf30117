/*
 * Inserts an image into the text composer, or opens the property dialog for the image that is
 * selected. With an image selected, the image usage is looked up by the id stored in the element's
 * src, and its properties are shown. Without one, an empty image usage is created and the image
 * selection wizard runs. On OK, an img element for the usage is inserted at the selection; on
 * cancel, the usage is removed again. Each model change runs as its own IDataService update.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.NullImageSource;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.properties.pic.ImageFilter;
import ch.peldenia.core.repository.imageusage.IImageUsageRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.dialog.image.wizard.ImageSelectionWizard;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardPage;
import ch.peldenia.core.ui.dialog.image.wizard.ImageWizardUtil;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.paragraph.text.ui.image.ImageProperties;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.w3c.dom.html.HTMLImageElement;

public class ImageAction extends AbstractPeldeniaAction<TextParagraphEditor> {
	public static final String ID = "ch.peldenia.paragraph.text.ui.imageAction";

	public static void showDialog(final HTMLImageElement _img,
			final HyperComposerAdapter _composer,
			final ITextParagraph _paragraph) {
		// The src attribute holds the numeric usage id; if it is not a number, parseInt throws
		// NumberFormatException.
		int usageId = Integer.parseInt(_img.getSrc());
		IImageUsageRepo repo = (IImageUsageRepo) InjectorProvider
				.getInstance(IRepoRegistry.class).getRepo("ImageUsage");
		IImageUsage usage = repo.get(usageId);
		// If no usage exists for the id, no dialog is shown.
		if (usage == null) {
			return;
		}
		ShowPropertiesDialogAction
				.showDialog(getPropertyDialogDescription(usage, _composer,
						_paragraph), 0);
	}

	private static IPropertyDisplay getPropertyDialogDescription(
			final IImageUsage usage, final HyperComposerAdapter _composer,
			final ITextParagraph _paragraph) {
		// The dialog's undo context is the one the undo service holds for the paragraph's proxy,
		// and the editable properties come from ImageProperties over the composer, paragraph and
		// usage.
		return new IPropertyDisplay() {
			@Override
			public PropertyDialogDescription getDialogDescription() {
				return new PropertyDialogDescription()
						.setDescription(Messages.txt_ui15)
						.setShellTitle(Messages.txt_ui16)
						.setDialogTitle(Messages.txt_ui17)
						.setUndoContexts(new IUndoContext[] { InjectorProvider
								.getInstance(IUndoService.class)
								.getContextForAggregate(_paragraph
										.getParagraphProxy()) });
			}

			@Override
			public IPropertyProvider getPropertyProvider() {
				return new ImageProperties(_composer, _paragraph, usage);
			}
		};
	}

	public ImageAction() {
		setVisibleOnToolbar(false);
		setImageDescriptor(Activator
				.getImageDescriptor("icons/menu/picture.png"));
	}

	@Override
	public void run() {
		// A selected image means edit it; no selection means insert a new one.
		HTMLImageElement img = getContext().getComposer().getSelectedImage();
		if (img == null) {
			insertImage();
			return;
		}
		showDialog(img, getContext().getComposer(),
				getContext().getParagraph());
	}

	/**
	 * With an image selected, the labels are the property-dialog strings; otherwise the insert
	 * string serves as both the text and the tooltip.
	 */
	public void updateText() {
		if (getContext().isImageSelected()) {
			setText(Messages.txt_ui16);
			setToolTipText(Messages.txt_ui17);
		} else {
			setText(Messages.txt_ui111);
			setToolTipText(Messages.txt_ui111);
		}
	}

	/**
	 * The usage is created in the model before the wizard opens, so the wizard can edit its
	 * handle. It starts visible with a NullImageSource, and its value is returned through the
	 * adapter's result field, which is set inside the transaction.
	 */
	private IImageUsage createNewImage() {
		final ImageUsageHandle usage = new ImageUsageHandle();
		usage.setShowImage(true);
		usage.setSource(new NullImageSource());
		return InjectorProvider.getInstance(IDataService.class)
				.execute(new IUpdate.Adapter<IImageUsage>() {
					@Override
					public void run(final IUpdateTransaction _transaction) {
						result = usage.createImageUsage(_transaction,
								getContext().getParagraph());
					}
				}).result;
	}

	private void insertImage() {
		final IImageUsage newImageUsage = createNewImage();
		final ImageUsageHandle handle = newImageUsage.getHandle();
		// The wizard edits only the handle; its changes reach the usage later through applyChanges
		// in insertImageIntoDom.
		ImageSelectionWizard wizard = new ImageSelectionWizard(handle,
				ImageWizardPage.wpChoose, new ImageFilter(true), true);
		WizardDialog dialog = ImageWizardUtil
				.createDialogWithDefaultSize(getContext().getShell(), wizard);
		// On cancel, the already created usage is removed, so it is not left in the repository
		// unreferenced.
		if (dialog.open() != Window.OK) {
			removeImageUsage(newImageUsage);
			return;
		}

		insertImageIntoDom(newImageUsage, handle);
	}

	private void insertImageIntoDom(final IImageUsage newImageUsage,
			final ImageUsageHandle handle) {
		InjectorProvider.getInstance(IDataService.class).execute(
				new IUpdate() {
					@Override
					public void run(final IUpdateTransaction _transaction) {
						// Applying the handle and inserting the element happen in one transaction,
						// so the usage and the element that refers to it are written together.
						handle.applyChanges(_transaction, newImageUsage);
						IExtendedHTMLDocument doc = getContext().getComposer()
								.getDocument();
						HTMLImageElement img = doc
								.createImageElement(newImageUsage.getId());
						getContext().getComposer()
								.insertElementAtSelection(img, true);
					}
				});
	}

	private void removeImageUsage(final IImageUsage newImageUsage) {
		InjectorProvider.getInstance(IDataService.class).execute(
				new IUpdate() {
					@Override
					public void run(final IUpdateTransaction _transaction) {
						// The usage is removed through the repository registry inside its own
						// update.
						InjectorProvider.getInstance(IRepoRegistry.class)
								.remove(_transaction, newImageUsage);
					}
				});
	}
}
