/*
 * Copies an element in its original shape: the lowercased tag name, every attribute except
 * on-prefixed ones, the children cleaned recursively through PasteCleaner, then the matching end
 * tag.
 */
package ch.peldenia.paragraph.text.ui.paste;

import org.w3c.dom.Node;

public class DefaultTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public DefaultTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        buffer.append("<").append(node.getNodeName().toLowerCase());
        fCleaner.writeAttributes(node, buffer);
        buffer.append(">");
        fCleaner.buildDomString(node, buffer);
        fCleaner.writeEndTag(node, buffer);
    }

}
