/*
 * Wraps a single-selection JFace table viewer for choosing an anchor. setInput hands it an
 * AnchorListRoot, whose anchors the content provider fetches anew whenever the viewer asks for its
 * elements. Each row shows the anchor's caption, and selection is read and set as IAnchor objects.
 * adapt gives the table the look of the form toolkit.
 */
package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.IAnchor;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Lists the anchors of an {@link AnchorListRoot} by their captions; one can be selected.
 */
public class AnkerListView {

	private final TableViewer fViewer;

	public AnkerListView(final Composite parent) {
		// SWT.SINGLE allows at most one selected row, so the first element of the selection in
		// getCurrentElement is the whole selection.
		fViewer = new TableViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		fViewer.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void dispose() {
			}

			@Override
			public Object[] getElements(final Object inputElement) {
				// The cast needs setInput to have been given an AnchorListRoot; a refresh calls
				// this again and so sees the current anchors.
				return ((AnchorListRoot) inputElement).getAnchors().toArray();
			}

			@Override
			public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
			}
		});
		fViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				return ((IAnchor) element).getAnchorCaption();
			}
		});
	}

	public void adapt(final FormToolkit toolkit) {
		toolkit.adapt(fViewer.getTable(), false, false);
		// The border key must be set before paintBordersFor on the parent, which draws the
		// tree-style border around every child marked this way.
		fViewer.getTable().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TREE_BORDER);
		toolkit.paintBordersFor(fViewer.getTable().getParent());
	}

	/**
	 * @return the selected anchor, or null when none is selected
	 */
	public IAnchor getCurrentElement() {
		return (IAnchor) ((IStructuredSelection) fViewer.getSelection()).getFirstElement();
	}

	/**
	 * Selects the given anchor; null or an anchor that is not listed clears the selection.
	 */
	public void select(final Object anchor) {
		if (anchor == null) {
			fViewer.setSelection(StructuredSelection.EMPTY);
			return;
		}
		// The true flag scrolls the table so that the selected anchor is visible.
		fViewer.setSelection(new StructuredSelection(anchor), true);
	}

	public void selectFirstElement() {
		// getElementAt returns null when the table has no rows, and select then clears the
		// selection.
		select(fViewer.getElementAt(0));
	}

	public void setInput(final AnchorListRoot root) {
		fViewer.setInput(root);
	}

	public void setLayoutData(final Object layoutData) {
		fViewer.getTable().setLayoutData(layoutData);
	}
}
