/*
 * Emits a self-closing br tag for a br node, and any attributes or children of that node are
 * discarded.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class BrTransformer implements ITagTransformer {

    public BrTransformer() {
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("br"), "Node is not a 'br' node");
        buffer.append("<").append("br").append(" />");
    }

}
