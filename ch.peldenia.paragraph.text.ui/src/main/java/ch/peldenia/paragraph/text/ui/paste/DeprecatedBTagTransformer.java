/*
 * Replaces a b element with a span carrying an inline bold style, so <b>x</b> becomes <span
 * style="font-weight: bold;">x</span>; the b node's own attributes are dropped while its children
 * are still cleaned.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class DeprecatedBTagTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public DeprecatedBTagTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("b"), "node is not a 'b' tag");
        
        buffer.append("<").append("span").append(" ").
        append("style").append("=").
        append("\"font-weight: bold;\"").append(">");
        fCleaner.buildDomString(node, buffer);
        
        fCleaner.writeEndTag("span", buffer);
    }

}
