/*
 * Unwraps the link anchor that holds the selection. The anchor's children are moved into its
 * parent at the anchor's position and the anchor is deleted, inside a data-service update that is
 * followed by a save notification. If the selection container is not an a element, nothing
 * happens.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.text.HTMLTag;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;

import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ITransactionManager;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RemoveLinkAction extends AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "text.removeLink";

    public RemoveLinkAction() {
        setImageDescriptor(Activator.getImageDescriptor("icons/unlink.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(Activator
                .getImageDescriptor("icons/unlink_gray.png"));
    }

    @Override
    public void run() {
        ISelection selection = getContext().getComposer().getSelection();
        // Declared final so that the anonymous update can pass it to removeLink.
        final Element element = selection.getSelectionContainer();
        HTMLTag tag = HTMLTag.getElementFromNode(element);
        if (tag != HTMLTag.a) {
            return;
        }

        IDataService ds = InjectorProvider.getInstance(IDataService.class);
        ds.execute(new IUpdate() {

            @Override
            public void run(IUpdateTransaction context) {
                removeLink(element);
                getContext().saveNotification();
            }
        });
    }

    private void removeLink(Element anchor) {
        List<Node> children = getContext().getComposer().getAllChildren(anchor);
        ITransactionManager mgr = getContext().getComposer()
                .getTransactionManager();
        // A transaction is begun only when there are children to move; for an empty anchor, only
        // the anchor deletion runs, without a transaction.
        if (children.size() > 0) {
            // Gives the anchor's position in its parent. An anchor at index 2 with two children
            // puts them at indexes 2 and 3, ahead of the anchor.
            int idx = getContext().getComposer().indexOf(anchor);
            Node parent = anchor.getParentNode();
            mgr.beginTransaction();
            for (Node n : children) {
                mgr.deleteNode(n);
                // Each child is inserted in the parent at the next index, starting at the anchor's index.
                mgr.insertNode(n, parent, idx++);
            }
        }
        // The anchor is deleted last, after its children have been moved out to the parent.
        mgr.deleteNode(anchor);
        if (children.size() > 0) {
        	mgr.endTransaction();
        }
    }
}
