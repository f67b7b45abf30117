/*
 * Supplies the rows of a JFace table viewer by handing back an input array of CounterDesign values
 * as it is, so row order equals array order. Disposal and input changes need no work because no
 * state is kept.
 */
package ch.peldenia.paragraph.hitcount.properties.graphic;

import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CounterDesignContentProvider
	implements IStructuredContentProvider {

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	@Override
	public void dispose() {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(Object inputElement) {
		// The input must be a CounterDesign array; any other type fails with a ClassCastException.
		// No copy or sort is made.
		return (CounterDesign[]) inputElement;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	@Override
	public void inputChanged(Viewer viewer, Object oldInput,
			Object newInput) {
		// do nothing
	}
}
