/*
 * Content and label provider for a structured viewer whose input is a teaser paragraph.
 * getElements turns the paragraph's element list into an array of reference handles, and getText
 * labels each handle with its own label. The provider keeps no state, so inputChanged has nothing
 * to do.
 */
package ch.peldenia.paragraph.teaser.ui;

import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ListLabelContentProvider extends LabelProvider implements IStructuredContentProvider {

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        ITeaserParagraph paragraph = (ITeaserParagraph) inputElement; // FIXME: type safety
        List<NavigationPageContentReferenceHandle> elements = paragraph.getElements();
        // With a presized array, toArray fills and returns that typed array; an empty element list
        // yields a zero-length array and so an empty viewer.
        NavigationPageContentReferenceHandle[] handles = new NavigationPageContentReferenceHandle[elements.size()];
        return elements.toArray(handles);
    }

    @Override
    public String getText(Object element) {
        // Each element is assumed to be one of the handles returned by getElements.
        NavigationPageContentReferenceHandle ref = (NavigationPageContentReferenceHandle) element;
        return ref.getLabel();
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

}
