package ch.peldenia.core.properties.language;

import ch.peldenia.core.services.language.IDesignText;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Shows the tree of design texts: the input is the root, categories hold the texts.
 */
public class DesignTextContentProvider implements ITreeContentProvider {

	public void dispose() {
		// nothing
	}

	public Object[] getChildren(Object parentElement) {
		return ((IDesignText) parentElement).getChildren().toArray();
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object getParent(Object element) {
		// the texts do not know their category
		return null;
	}

	public boolean hasChildren(Object element) {
		return ((IDesignText) element).hashChildren();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing
	}

}
