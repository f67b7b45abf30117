package ch.peldenia.paragraph.poll.model.properties.design.tableviewer;

import ch.peldenia.paragraph.poll.model.properties.design.BarDesign;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Supplies the rows of the bar design table: every {@link BarDesign} in the order of its
 * constants, so a row index is the ordinal the paragraph stores. The viewer input is ignored.
 */
public class PollDesignContentProvider implements IStructuredContentProvider {

    @Override
    public void dispose() {
        // do nothing
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return BarDesign.values();
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // do nothing
    }
}
