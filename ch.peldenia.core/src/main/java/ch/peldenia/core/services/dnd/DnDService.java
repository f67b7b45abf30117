/*
 * Static helpers for drag and drop inside the application, passing the dragged object through
 * JFace's shared local selection transfer instead of serialized data.
 */
package ch.peldenia.core.services.dnd;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;

public class DnDService {

	/**
	 * One shared transfer, so whatever a drag source stores here is what a drop target reads back.
	 */
	public static LocalSelectionTransfer sTransfer = LocalSelectionTransfer.getTransfer();
	public static int sDragOps = DND.DROP_COPY | DND.DROP_MOVE;

	public static IStructuredSelection getSelection() {
		// The cast fails if a non-structured selection was stored through setSource(ISelection).
		return (IStructuredSelection) sTransfer.getSelection();
	}

	public static Object getSource() {
		return getSelection().getFirstElement();
	}

	public static void setSource(ISelection source) {
		sTransfer.setSelection(source);
	}

	/**
	 * Wraps a single object so getSource returns it as the first element.
	 */
	public static void setSource(Object source) {
		setSource(new StructuredSelection(source));
	}

}
