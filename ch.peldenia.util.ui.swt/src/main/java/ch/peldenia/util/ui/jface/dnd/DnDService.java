/*
 * A static facade over JFace's shared LocalSelectionTransfer. Drag sources store a selection with
 * setSource, and drop targets read it back with getSelection or getSource.
 */
package ch.peldenia.util.ui.jface.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;

/**
 * Stellt eine statische Fassade für LocalSelectionTransfer bereit.
 * 
 */
public class DnDService {
	public static LocalSelectionTransfer sTransfer = LocalSelectionTransfer.getTransfer();
	/**
	 * Drag operations offered by default: move or copy.
	 */
	public static int sDragOps = DND.DROP_MOVE | DND.DROP_COPY;

	public static IStructuredSelection getSelection() {
		// The stored selection must be an IStructuredSelection; any other ISelection makes this
		// cast throw ClassCastException.
		return (IStructuredSelection) sTransfer.getSelection();
	}

	public static Object getSource() {
		return getSelection().getFirstElement();
	}

	public static void setSource(final ISelection source) {
		sTransfer.setSelection(source);
	}

	public static void setSource(final Object source) {
		// Wraps a single object, so getSource returns that same object.
		setSource(new StructuredSelection(source));
	}
}
