/*
 * JFace structured content provider that expects an IPageContent as the viewer input and returns
 * that content's toArray() as the elements; any other input type fails the cast.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ParagraphContentProvider implements IStructuredContentProvider {

	@Override
	public void dispose() {
	}

	@Override
	public Object[] getElements(final Object inputElement) {
		IPageContent content = (IPageContent) inputElement;
		return content.toArray();
	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
	}

}
