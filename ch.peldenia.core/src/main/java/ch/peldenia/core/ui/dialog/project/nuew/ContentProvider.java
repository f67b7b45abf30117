/*
 * Supplies the template list viewer. The viewer input must be a ProjectTemplateManager, and each
 * getElements call reloads the templates through it.
 */
package ch.peldenia.core.ui.dialog.project.nuew;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

final class ContentProvider implements IStructuredContentProvider {
	
	public void dispose() {
	}
	
	public Object[] getElements(final Object inputElement) {
		// Any other input type fails on this cast.
		final ProjectTemplateManager manager = (ProjectTemplateManager) inputElement;
		return manager.load();
	}

	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		
	}

}
