/*
 * Replaces an i element with a span carrying an inline italic style, so <i>x</i> becomes <span
 * style="font-style: italic;">x</span>; the i node's attributes are dropped while its children are
 * cleaned as usual.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class DeprecatedITagTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public DeprecatedITagTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("i"), "node is not a 'i' tag");
        
        buffer.append("<").append("span").append(" ").
        append("style").append("=").
        append("\"font-style: italic;\"").append(">");
        fCleaner.buildDomString(node, buffer);
        
        fCleaner.writeEndTag("span", buffer);
    }

}
