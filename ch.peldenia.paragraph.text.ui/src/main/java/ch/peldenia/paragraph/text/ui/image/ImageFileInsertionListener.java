package ch.peldenia.paragraph.text.ui.image;

import ch.peldenia.api.image.size.ISizeHint;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.imagesource.ImageSourceFactory;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.model.image.SizeHint;
import ch.peldenia.paragraph.text.IExtendedHTMLDocument;
import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.IDomOperation;
import ch.peldenia.paragraph.text.ui.IFileInsertionListener;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.util.assertion.Assert;

import com.solbera.swt.composer.InsertionEvent;

import org.eclipse.swt.graphics.Point;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImageFileInsertionListener implements IFileInsertionListener {

    private final ITextParagraph fParagraph;
    private final HyperComposerAdapter fComposer;
    private static final String SRC = "src";

    public ImageFileInsertionListener(ITextParagraph paragraph, HyperComposerAdapter composer) {
        fParagraph = paragraph;
        fComposer = composer;
    }

    /**
     * Each child is cast to Element, so the fragment must hold only elements. doit is only ever
     * set to false here, so a single rejected child vetoes the drop even though earlier IMG
     * children have already been turned into usages.
     */
    public void fileInserted(InsertionEvent event) {
        final Node frag = event.docFragment;
        final NodeList children = frag.getChildNodes();
        for (int i = 0; i < children.getLength(); ++i) {
            org.w3c.dom.Element child = (org.w3c.dom.Element) children.item(i);
            if (child.getTagName().equals("IMG"))
                imageInserted(event, child);
            else
                event.doit = false;
        }
    }

    /**
     * "Icon" ids are passed on as strings, while "Resource" ids are parsed as int and throw
     * NumberFormatException if they are not numeric. Any other type fails the assertion, and null
     * is returned only if Assert.fail returns.
     */
    public IImageSource getSource(String type, String id) {
        if (type.equals("Icon"))
            return ImageSourceFactory.create(id);
        else if (type.equals("Resource"))
            return ImageSourceFactory.create(Integer.parseInt(id));
        Assert.fail("Unexpected type: " + type);
        return null;
    }

    /**
     * Only the width is compared. With the 120x120 hint, a 100x300 source keeps its natural
     * 100x300 size, while a 400x300 source takes the 120x120 hint instead.
     */
    private ImageUsageHandle createImageUsage(IImageSource source, ISizeHint hint) {
        Point size = source.getSize();
        if (size.x <= hint.getWidth())
            return new ImageUsageHandle(new SizeHint(size.x, size.y));
        else
            // source wider than the hint, use the hint
            return new ImageUsageHandle(hint);
    }

    private ImageUsageHandle createImageUsageHandle(String type, String id) {
        IImageSource source = getSource(type, id);
        ISizeHint hint = ImageUtil.getSizeHint();
        ImageUsageHandle result = createImageUsage(source, hint);
        result.setShowImage(true);
        result.setSource(source);
        IImageService imageService = InjectorProvider.getInstance(IImageService.class);
        // Unlike in Download, scaleOptimal is called here without an explicit size.
        imageService.scaleOptimal(result);
        return result;
    }

    /**
     * This is an inner class so that run can reach fParagraph and createImageUsageHandle. The
     * created usage stays in fUsage for imageInserted to read after execute.
     */
    private class ImageUsageUpdate implements IUpdate {

        private final String type;
        private final String id;
        private IImageUsage fUsage;

        ImageUsageUpdate(String type, String id) {
            this.type = type;
            this.id = id;
        }

        public void run(IUpdateTransaction transaction) {
            fUsage = createImageUsageHandle(type, id).createImageUsage(transaction, fParagraph);
        }

    }

    private void imageInserted(final InsertionEvent event, final org.w3c.dom.Element child) {
        String src = child.getAttribute(SRC);
        // Only this exact lowercase prefix is accepted; any other src vetoes the drop.
        if (!src.startsWith("file:///c:/")) {
            // not a handled drop operation
            event.doit = false;
            return ;
        }
        src = src.replaceFirst("file:///c:/", "");
        String[] segments = src.split("/");
        Assert.assertState(segments.length == 3, "3 segments expexted but was " + segments.length);
        String type = segments[0];
        String id = segments[1];
        // src format c:/Icon/12341234/png
        ImageUsageUpdate update = new ImageUsageUpdate(type, id);
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        dataService.execute(update);
        IImageUsage usage = update.fUsage;
        // The handle is fetched with the same fixed 120x120 hint used when the usage was created.
        final ImageUsageHandle handle = usage.getHandle(ImageUtil.getSizeHint());
        // Replaces the file URL with the usage id as an undoable composer operation. This numeric
        // src is what ImageProperties.adaptImageSize later matches against.
        fComposer.executeDomOperation(new IDomOperation() {
                public void execute(IExtendedHTMLDocument document) {
                    child.setAttribute(SRC, Integer.toString(handle.getImageUsageId()));
                }
                public String getLabel() {
                    return Messages.txt_ui94;
                }
        });
    }

}
