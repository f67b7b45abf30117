package ch.peldenia.core.model;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Tree;

/**
 * interface to handle the renaming of nodes. Is used from the workspace, to
 * activate the rename on the current selected node, when user select F2.
 **/
public interface ITreeRenameContext {

    /**
     * start the rename process for current selected node.
     *
     * @param state
     *            true if rename is active
     */
    public void renameActive(boolean state);

    /**
     * @return the current tree
     */
    public Tree getTree();

    /**
     * @return the tree selection
     */
    public IStructuredSelection getSelection();

    /**
     * @return the treee type is
     */
    public String getTypeId();
}
