/*
 * Links table cell editing to the field model. Columns are found by the position of the property
 * name in the viewer's column properties, and only column 0, the key, can be edited. The editor
 * starts from the field's key, and a changed key is applied by running ChangeFieldKeyAction.
 */
package ch.peldenia.core.ui.views.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.ui.views.field.actions.ChangeFieldKeyAction;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

public class FieldCellModifier implements ICellModifier {
	
	private final TableViewer fViewer;

	
	public FieldCellModifier(final TableViewer viewer) {
		this.fViewer = viewer;			
	}

	public boolean canModify(final Object element, final String property) {
		// With FieldView's properties {"keyColumn", "valueColumn"}, "keyColumn" maps to 0 and
		// returns true, while "valueColumn" maps to 1 and returns false.
		final int colIndex = getColumnIndex(fViewer.getColumnProperties(), property);
		
		switch(colIndex) {		
			case 0:
				return true;					
		}
		
		return false;
	}

	public Object getValue(final Object element, final String property) {
		// Here the element is the field itself, whereas modify receives the table item wrapping
		// it.
		final IField field = (IField) element;
		final int colIndex = getColumnIndex(fViewer.getColumnProperties(), property);
		
		switch(colIndex) {		
			case 0:
				return field.getKey();
		
		}

		return null;
	}

	public void modify(final Object element, final String property, final Object value) {
		// The viewer passes the table item to modify, so the field is taken from its data.
		final TableItem item = (TableItem) element;
		final IField field = (IField) item.getData();
		
		final int colIndex = getColumnIndex(fViewer.getColumnProperties(), property);
		
		switch(colIndex) {		
			case 0:
				updateFieldKey(field,value);
				break;	
		}
	}
	
	//--- Private methods ---------------------------------------------------------------------------------------------------------
	
	/**
	 * Returns the index of this column within the table.
	 * @param props the properties of the table
	 * @param property the column name
	 */
    private int getColumnIndex(Object[] props, String property) {
    	
    	// Linear search by equals. An unknown property goes to Assert.failArgument; if that
    	// returns, the -1 falls outside every switch case, so editing is refused, the value is
    	// null and modify does nothing.
    	for (int i = 0; i < props.length; i++) {
    		if (props[i].equals(property)) {
    			return i;
    		}
    	}

    	Assert.failArgument("Illegal ColumnProperty: " + property);
    	return -1;
    }
    
	private void updateFieldKey(final IField field, final Object value) {
		// An unchanged key returns early, so confirming an edit without changing it runs no
		// action; the new key is handed over as the value's toString.
		if (field.getKey().equals(value)) {
			return;
		}
		
		new ChangeFieldKeyAction().run(field, value.toString());
	}

}
