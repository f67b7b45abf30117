/*
 * Keeps a span or div element but filters its attributes: id is dropped, class is copied, and the
 * style value is split on semicolons and rebuilt from allowed declarations only. Every other
 * attribute is discarded. Children are cleaned recursively through the cleaner, and the tag name
 * passed at construction is used for both the start and end tags.
 */
package ch.peldenia.paragraph.text.ui.paste;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * looks up the style attribute and writes all relevant styles to the buffer.
 */
public class StyleTagTransformer implements ITagTransformer {

    private final String fTagName;
    private final PasteCleaner fClenaer;
    
    /**
     * instantiates a StyleTagTransformer to transform the given tag type.
     * 
     * @param tag
     *              the tag to transform
     */
    public StyleTagTransformer(PasteCleaner clenaer, String tag) {
        fClenaer = clenaer;
        fTagName = tag;
    }
    
    @Override
    public void transform(Node node, StringBuilder buffer) {
        // The comparison ignores case, so a DIV node matches a transformer built for div.
        if (!node.getNodeName().equalsIgnoreCase(fTagName)) {
            throw new IllegalArgumentException("Node is not a " + fTagName + " Tag");
        }
        
        
        // check attributes
        buffer.append("<").append(fTagName).append(" ");
        getValidAttributes(node, buffer);
        buffer.append(">");
        
        fClenaer.buildDomString(node, buffer);
        
        fClenaer.writeEndTag(fTagName, buffer);
    }

    private void getValidAttributes(Node node, StringBuilder buffer) {
        NamedNodeMap map = node.getAttributes();
        
        for (int k = 0; k < map.getLength(); k++) {
            Attr attr = (Attr) map.item(k);

            // Attribute names are compared case-sensitively, so only the exact lowercase names id,
            // class and style are recognised.
            if (attr.getName().equals("id")) {
                continue;
            }
            else if (attr.getName().equals("class")) {
                fClenaer.writeAttribute(attr, buffer);
            }
            else if (attr.getName().equals("style")) {
                buffer.append("style").append("=\"");
                getValidStyleAttributes(attr, buffer);
                buffer.append("\"");
            }

        }
    }

    /**
     * Tokens are checked in order: a font- token survives only for weight, style or family, any
     * token containing line-height is dropped, and everything else passes. For example,
     * "font-weight:bold; font-size:9px; color:red" yields "font-weight:bold; color:red;".
     */
    private void getValidStyleAttributes(Attr attr, StringBuilder buffer) {
        String value = attr.getValue();
        StringTokenizer tokenizer = new StringTokenizer(value, ";");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.contains("font-")) {
                if (token.contains("font-weight")) {
                    buffer.append(escapeAttributeValue(token)).append(';');
                }
                else if (token.contains("font-style")) {
                    buffer.append(escapeAttributeValue(token)).append(';');
                }
                else if (token.contains("font-family")) {
                    System.out.println(token);
                    System.out.println(buffer);
                    
                    // Double quotes become single quotes before escaping, so font-family:"Arial"
                    // is written as font-family:'Arial' rather than with &quot; entities.
                    buffer.append(escapeAttributeValue(token.replace("\"", "'"))).append(';');
                }
            }
            else if (token.contains("line-height")) {
                // line-height is dropped
            }
            else {
                buffer.append(escapeAttributeValue(token)).append(';');
            }
        }
    }

    /**
     * Uses the same entity mapping as PasteCleaner.escapeMarkup, so a quote inside a declaration
     * cannot close the style attribute: a"b becomes a&quot;b.
     */
    private static String escapeAttributeValue(String value) {
        StringBuilder result = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
