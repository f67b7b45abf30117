/*
 * Opens the image dialog for the composer's selected image on a double-click, passing the composer
 * and paragraph along. A double-click with no image selected does nothing, and single presses and
 * releases are ignored.
 */
package ch.peldenia.paragraph.text.ui.image;

import ch.peldenia.paragraph.text.ITextParagraph;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.actions.ImageAction;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.w3c.dom.html.HTMLImageElement;

public class ImageMouseListener implements MouseListener {

    private final HyperComposerAdapter fComposer;
    private final ITextParagraph fParagraph;

    public ImageMouseListener(HyperComposerAdapter composer, ITextParagraph paragraph) {
        fComposer = composer;
        fParagraph = paragraph;
    }

    /**
     * The click position is not used; the composer's current selection decides which image is
     * edited.
     */
    public void mouseDoubleClick(MouseEvent e) {
        HTMLImageElement image  = fComposer.getSelectedImage();
        if(image == null)
            return ;
        ImageAction.showDialog(image, fComposer, fParagraph);
    }

    public void mouseDown(MouseEvent e) {
    }

    public void mouseUp(MouseEvent e) {
    }

}
