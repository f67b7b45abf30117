/*
 * Supplies the rows of the fields table: all fields of the repository given as viewer input, read
 * again on each refresh. It holds no state, so dispose and inputChanged have nothing to do.
 */
package ch.peldenia.core.ui.views.field;

import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.repository.field.IFieldRepo;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FieldViewContentProvider implements IStructuredContentProvider {

	public void dispose() {
	}
	
	public Object[] getElements(final Object inputElement) {
		// The input must be an IFieldRepo; any other input fails this cast.
		final IFieldRepo repo = (IFieldRepo) inputElement;					
		final List<IField> fields = repo.getAllFields();
		return fields.toArray();
	}
	
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		
	}
}
