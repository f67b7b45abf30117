/*
 * Renders each CounterDesign row of a table viewer with an image looked up in the plugin's image
 * registry by the design's path, and with the design's label as text. The column index is ignored,
 * so every column shows the same image and text.
 */
package ch.peldenia.paragraph.hitcount.properties.graphic;

import ch.peldenia.paragraph.hitcount.Activator;
import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class CounterDesignLabelProvider
	extends LabelProvider
	implements ITableLabelProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		CounterDesign design = (CounterDesign) element;

		return Activator.getImageFromRegistry(design.getPath());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
	 */
	@Override
	public String getColumnText(Object element, int columnIndex) {
		return ((CounterDesign) element).getLabel();
	}
}
