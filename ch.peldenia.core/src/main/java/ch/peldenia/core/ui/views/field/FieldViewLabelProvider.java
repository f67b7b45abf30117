/*
 * Renders field rows as text: column 0 shows the key as "$(key)", and column 1 shows the value up
 * to its first line break. No images are supplied, and getText reuses column 0 so the viewer
 * comparator sorts by "$(key)".
 */
package ch.peldenia.core.ui.views.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Text;

public class FieldViewLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	public FieldViewLabelProvider() {
	}

	public Image getColumnImage(final Object element, final int columnIndex) {			
		return null;
	}

	public String getColumnText(final Object element, final int columnIndex) {
		final IField field = (IField) element;
		
		switch (columnIndex) { 
			case 0:
				// Example: key "name" is shown as "$(name)".
				return "$(" + field.getKey() + ")";	
			case 1:
				return beautifyValue(field);
			
			default:
				// Only two columns exist; any other index goes to Assert.failArgument.
				Assert.failArgument("Illegal ColumnIndex: " + columnIndex);
				return null;		
		}
	}
	
	
	 public String getText(Object element) {
		 return getColumnText(element, 0);
	 }

	
	//--- Private methods ---------------------------------------------------------------------------------------------------------
	
	private String beautifyValue(final IField field) {
		final String value = field.getValue();
		
		// Text.DELIMITER is the platform line delimiter. Example: where it is "\n", "a\nb" shows
		// as "a...", and a value without a delimiter is shown whole.
		final int lineBreakIndex = value.indexOf(Text.DELIMITER);
		
		if (lineBreakIndex < 0) {
			return value;
		}
		
		return value.substring(0, lineBreakIndex) + "...";
	}
}
