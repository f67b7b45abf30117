/*
 * Supplies the checkbox table's rows. Given the original paragraph as viewer input, it returns
 * that paragraph's source list, filtered by the titles-only flag of the working copy passed to the
 * constructor. The flag is read on every call, so a viewer refresh after the flag changes shows
 * the new filtering.
 */
package ch.peldenia.paragraph.pagecontents.model.properties.selection.checkboxtableviewer;

import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ParagraphSelectionContentProvider implements IStructuredContentProvider {

	private final IPageContentsParagraph fNewParagraph;

	public ParagraphSelectionContentProvider(IPageContentsParagraph newParagraph) {
		fNewParagraph = newParagraph;
	}

	public void dispose() {
	}

	public Object[] getElements(Object inputElement) {

		IPageContentsParagraph originalParagraph = (IPageContentsParagraph) inputElement;

		// The input must be an IPageContentsParagraph, or the cast fails.
		return originalParagraph.getSourceList(fNewParagraph.isShowOnlyParagraphsWithTitles()).toArray();

	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
