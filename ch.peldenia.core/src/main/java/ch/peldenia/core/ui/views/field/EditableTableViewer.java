/*
 * Table viewer that makes the protected editor-apply step public as applyChanges, so owners can
 * commit an active cell edit, and adds a typed getter for its selection.
 */
package ch.peldenia.core.ui.views.field;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class EditableTableViewer extends TableViewer {
	

	public EditableTableViewer(final Composite composite) {
		super(composite);	
	}
	
	public EditableTableViewer(final Table table) {
		super(table);	
	}

	public void applyChanges() {
		// Commits the value in the active cell editor through the viewer's cell modifier;
		// FieldView calls it to save pending key edits.
		super.applyEditorValue();
	}
	
	/**
	 * Returns a stuctured selection for this table.
	 */
	public IStructuredSelection getStructeredSelection() {
		return (IStructuredSelection) getSelection();
	}

}
