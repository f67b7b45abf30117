/*
 * Strips styling from the whole document body. DomUtil.removeStyleNodes builds a fragment from the
 * body's content with style nodes removed. Within one transaction, each current body child is then
 * deleted and the fragment's children are inserted in their original order.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.paragraph.text.ui.DomUtil;
import ch.peldenia.paragraph.text.ui.HyperComposerAdapter;
import ch.peldenia.paragraph.text.ui.ITextEditorView;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import com.solbera.swt.composer.ITransactionManager;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLBodyElement;

public class RemoveAllStylesAction extends
        AbstractPeldeniaAction<ITextEditorView> {

    public RemoveAllStylesAction() {
        setToolTipText(Messages.txt_ui103);
        setVisibleOnToolbar(false);
    }

    @Override
    public void run() {
        HyperComposerAdapter composer = getContext().getComposer();
        Document ownerDoc = composer.getDocument().getOwnerDoc();
        // Uses the first element named body in the owner document.
        HTMLBodyElement body = (HTMLBodyElement) ownerDoc.getElementsByTagName(
                "body").item(0);
        // The fragment is computed before any deletion, while the body still holds its original
        // content.
        DocumentFragment newBodyContent = DomUtil.removeStyleNodes(ownerDoc,
                body);
        ITransactionManager tm = composer.getTransactionManager();
        // The try-finally closes the transaction even if a delete or insert throws. Deletes run
        // before inserts, so the new nodes start at index 0 of an empty body.
        tm.beginTransaction();
        try {
            deleteOldNodes(body, tm);
            addNewNodes(body, newBodyContent, tm);
        } finally {
            tm.endTransaction();
        }
    }

    private void addNewNodes(HTMLBodyElement body,
            DocumentFragment newBodyContent, ITransactionManager tm) {
        List<Node> newContentNodes = HyperComposerAdapter
                .asCollection(newBodyContent.getChildNodes());
        // Node i goes to body index i, which keeps the order; for example, the third fragment
        // child lands at index 2.
        for (int i = 0; i < newContentNodes.size(); i++) {
            tm.insertNode(newContentNodes.get(i), body, i);
        }
    }

    private void deleteOldNodes(HTMLBodyElement body, ITransactionManager tm) {
        List<Node> oldNodes = HyperComposerAdapter.asCollection(body
                .getChildNodes());
        for (Node n : oldNodes) {
            tm.deleteNode(n);
        }
    }
}
