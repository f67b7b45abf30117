package ch.peldenia.paragraph.poll.model.properties.design.tableviewer;

import ch.peldenia.paragraph.poll.Activator;
import ch.peldenia.paragraph.poll.model.properties.design.BarDesign;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a {@link BarDesign} row as its bar image and its label.
 */
public class PollDesignLabelProvider extends LabelProvider implements ITableLabelProvider {

    @Override
    public Image getColumnImage(Object element, int columnIndex) {
        // The plug-in's image registry holds the bar images under the designs' bundle ids.
        return Activator.getImageFromRegistry(((BarDesign) element).getBundleId());
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
        return ((BarDesign) element).getLabel();
    }
}
