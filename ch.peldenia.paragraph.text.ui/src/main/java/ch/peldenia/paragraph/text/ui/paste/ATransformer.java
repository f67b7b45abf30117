/*
 * Rewrites an anchor element into the output buffer, stripping its name and target attributes and
 * blanking script-scheme links through the shared PasteCleaner before the children are written.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ATransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public ATransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().equalsIgnoreCase("a"), "node is not a 'a' node");
        NamedNodeMap attributes = node.getAttributes();
        
        // Removal only runs when attributes exist, so an anchor that has none at all falls through
        // and is still written as a bare a tag around its content.
        if (attributes.getLength() > 0) {
            fCleaner.removeAttribute(node, "name");
            fCleaner.removeAttribute(node, "target");
            
            // an anchor without any remaining attributes is dropped, only its content is kept
            if (attributes.getLength() == 0) {
                fCleaner.buildDomString(node, buffer);
                return;
            }
        }
        
        Node href = attributes.getNamedItem("href");
        if (href != null) {
            String url = href.getNodeValue();
            // The href node is changed in place, so a value like javascript:x is written out as
            // href="".
            url = fCleaner.sanitizeUrlString(url);
            href.setNodeValue(url);
        }
        buffer.append("<a");
        fCleaner.writeAttributes(node, buffer);
        buffer.append(">");
        fCleaner.buildDomString(node, buffer);
        fCleaner.writeEndTag(node, buffer);
    }
}
