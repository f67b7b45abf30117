/*
 * Contract for writing a cleaned form of one element into buffer.
 */
package ch.peldenia.paragraph.text.ui.paste;

import org.w3c.dom.Node;

public interface ITagTransformer {

    public void transform(Node node, StringBuilder buffer);
    
}
