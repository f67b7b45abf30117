/*
 * Exposes one image usage in a paragraph as a property description with a single section holding a
 * picture property. The property works through fPicContext. getModel snapshots the usage's handle
 * at the standard size hint. getOperation wraps an old and a new model into a dialog operation
 * that writes the chosen handle back to the usage, resizes the matching IMG elements in the
 * composer document and refreshes the composer. Cancelling only redeploys the usage's current
 * handle.
 */
package ch.peldenia.paragraph.text.ui.image;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.properties.PeldeniaPropertyDescriptionFactory;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.properties.pic.IPicContext;
import ch.peldenia.core.properties.pic.PicModel;
import ch.peldenia.core.properties.pic.SimplePicProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.text.IForeachHtmlElement;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.properties.IPropertyDescription;
import ch.peldenia.properties.dsl.IPropertyDescriptionSetup;

import org.w3c.dom.html.HTMLImageElement;

public class ImageProperties implements IPropertyProvider {

    public static final String TEXT_IMAGE_SIMPLE_PIC_PROPERTY = "textImageSimplePicProperty";
    private static final String DEFAULT_SECTION = "s1";
    private final IImageUsage fImage;
    private final IPicContext<PicModel> fPicContext;
    private final HyperComposerAdapter fComposer;

    public ImageProperties(final HyperComposerAdapter composer, ITextParagraph paragraph, final IImageUsage image) {
        fComposer = composer;
        fImage = image;
        fPicContext = new IPicContext<PicModel>() {
            public void canceled() {
                // Unlike getModel, this fetches the handle without a size hint.
                fImage.getHandle().deploy();
            }
            public PicModel getModel() {
                // Each call builds a fresh PicModel from a handle at the 120x120 hint, so old and
                // new models are separate snapshots.
                return new PicModel(fImage.getHandle(ImageUtil.getSizeHint()));
            }
            public IDialogOperation getOperation(final PicModel oldModel, final PicModel newModel) {
                return new IDialogOperation() {
                    public void execute(IUpdateTransaction transaction) {
                        // execute writes the new handle but does not deploy it, whereas redo does.
                        newModel.getUsageHandle().applyChanges(transaction, fImage);
                        adaptImageSize(newModel.getUsageHandle());
                        fComposer.refresh();
                    }
                    public boolean isNop() {
                        // Identical models mean the dialog changed nothing, so the operation
                        // counts as a no-op.
                        return oldModel.isIdentical(newModel);
                    }
                    public void redo(IUpdateTransaction transaction) {
                        newModel.getUsageHandle().applyChanges(transaction, fImage);
                        adaptImageSize(newModel.getUsageHandle());
                        newModel.getUsageHandle().deploy();
                        fComposer.refresh();
                    }
                    public void undo(IUpdateTransaction transaction) {
                        // undo deploys the old handle both before writing it back and again after
                        // the elements are resized.
                        oldModel.getUsageHandle().deploy();
                        oldModel.getUsageHandle().applyChanges(transaction, fImage);
                        adaptImageSize(oldModel.getUsageHandle());
                        oldModel.getUsageHandle().deploy();
                        fComposer.refresh();
                    }
                };
            }
        };
    }

    public IPropertyDescription getPropertyDescription() {
        IPropertyDescriptionSetup desc = PeldeniaPropertyDescriptionFactory.setup();
        // Sets up one default group with section "s1", labelled Messages.txt_ui77 with an empty
        // description, whose only property is the picture property named by
        // TEXT_IMAGE_SIMPLE_PIC_PROPERTY.
        desc.defaultGroup()
            .addSection(DEFAULT_SECTION)
                .label(Messages.txt_ui77)
                .description("")
                .customProperty(new SimplePicProperty(TEXT_IMAGE_SIMPLE_PIC_PROPERTY, fPicContext));
        return desc.asPropertyDescription();
    }

    /**
     * Touches only IMG elements whose src equals this usage's id. Images whose src is not numeric
     * are skipped.
     */
    private void adaptImageSize(final ImageUsageHandle imageUsageHandle) {
        fComposer.getDocument().foreachImage(new IForeachHtmlElement<HTMLImageElement>() {
            public void handleElement(HTMLImageElement element) {
                final int usageId;
                try {
                    // src is expected to hold a usage id, as written by ImageFileInsertionListener
                    // after a drop.
                    usageId = Integer.parseInt(element.getSrc());
                } catch (NumberFormatException e) {
                    return ;
                }
                // Several IMG elements can share one usage id, and each matching one is resized.
                if(usageId != imageUsageHandle.getImageUsageId())
                    return ;
                // replace the whole style attribute with the new size
                element.setAttribute("style", ImageUtil.cssStyle(imageUsageHandle.getWidth(), imageUsageHandle.getHeight()));
                element.setAttribute("src", Integer.toString(imageUsageHandle.getImageUsageId()));
            }
        });
    }

}
