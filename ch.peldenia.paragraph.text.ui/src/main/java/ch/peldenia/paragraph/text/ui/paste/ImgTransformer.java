/*
 * Cleans an img element by sanitizing its src through PasteCleaner and then delegating to a
 * DefaultTransformer, which writes the tag, its non-on attributes and an explicit end tag.
 */
package ch.peldenia.paragraph.text.ui.paste;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.xml.NodePrinter;

import org.w3c.dom.Node;
import org.w3c.dom.html.HTMLImageElement;

public class ImgTransformer implements ITagTransformer {

    private final PasteCleaner fCleaner;
    private final DefaultTransformer fDefaultTransformer;
    
    public ImgTransformer(PasteCleaner cleaner) {
        fCleaner = cleaner;
        fDefaultTransformer = new DefaultTransformer(cleaner);
    }

    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        // Only DOM nodes implementing HTMLImageElement get their src rewritten; any other node
        // named img goes to the default writer untouched.
        if (node instanceof HTMLImageElement) {
            HTMLImageElement img = (HTMLImageElement) node;
            String src = img.getSrc();
            src = fCleaner.sanitizeUrlString(src);
            img.setSrc(src);
        }
        
        fDefaultTransformer.transform(node, buffer);
    }

    private void printToNodePrinter(Node node) {
        Assert.assertParam(node.getNodeName().toLowerCase().equals("img"), "Node is not a 'img' node");
        
        NodePrinter.print(node);
    }
}
