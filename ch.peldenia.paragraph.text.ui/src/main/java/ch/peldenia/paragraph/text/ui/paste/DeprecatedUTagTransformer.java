/*
 * Removes a u tag together with all its attributes and writes only its cleaned children, so
 * <u>x</u> becomes x; PasteStyle.textFormatting registers it under the key u.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;

import org.w3c.dom.Node;

public class DeprecatedUTagTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    
    public DeprecatedUTagTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("u"), "node is not a 'u' tag");
        
        // the underline itself is dropped, only the content is kept
        fCleaner.buildDomString(node, buffer);
    }

}
