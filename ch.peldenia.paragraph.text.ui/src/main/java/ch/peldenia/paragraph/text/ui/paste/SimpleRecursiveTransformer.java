/*
 * Writes one fixed tag with all attributes stripped and its children cleaned recursively, as used
 * for ol, ul and li; <li class="x">a</li> becomes <li>a</li>.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class SimpleRecursiveTransformer implements ITagTransformer {

    private final String fTagName;
    private final PasteCleaner fCleaner;
    
    public SimpleRecursiveTransformer(String tagName, PasteCleaner cleaner) {
        fTagName = tagName;
        fCleaner = cleaner;
    }

    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals(fTagName), "node is not a '" + fTagName + "' node");
        
        // the tag is written without any attributes
        buffer.append("<").append(fTagName).append(">");
        fCleaner.buildDomString(node, buffer);
        
        // The end tag comes from the node name, which the assertion guarantees equals fTagName in
        // lowercase.
        fCleaner.writeEndTag(node, buffer);
    }
    
    
}
