/*
 * Flattens a paragraph into line breaks, so <p class="c">x</p> becomes <br />x<br />; the p tag
 * and its attributes are dropped, and two adjacent paragraphs therefore yield two consecutive br
 * tags between them.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class PTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public PTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("p"), "node is not a 'p' node");
                
        
        // a paragraph is replaced by its content surrounded by line breaks
        buffer.append("<br />");
        fCleaner.buildDomString(node, buffer);
        buffer.append("<br />");
    }

}
