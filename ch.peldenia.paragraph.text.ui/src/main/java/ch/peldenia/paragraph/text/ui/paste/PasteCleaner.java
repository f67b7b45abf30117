/*
 * Turns a DOM tree of pasted HTML into a markup string restricted to the tags allowed by one
 * PasteStyle. buildDomString walks a node's children, escapes text, and dispatches each element by
 * its lowercase name to a registered ITagTransformer. Each transformer writes its own tag and
 * calls back into buildDomString for the children, so the recursion alternates between the cleaner
 * and the transformers over one shared buffer. Elements without a transformer lose their tag but
 * keep their content.
 */
package ch.peldenia.paragraph.text.ui.paste;

import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.html.HTMLScriptElement;

public final class PasteCleaner {
    
    /**
     * Keyed by lowercase tag name; create sets it once, and it must be present before
     * buildDomString meets any element.
     */
    private Map<String, ITagTransformer> fTransformers;
    
    /**
     * The cleaner is constructed before the map because every transformer needs a reference back
     * to it.
     */
    public static PasteCleaner create(PasteStyle style) {
        PasteCleaner cleaner = new PasteCleaner();
        Map<String, ITagTransformer> transformers = style.buildValidators(cleaner);
        cleaner.setTransformers(transformers);
        return cleaner;
    }
    
    /**
     * Only the children of node are written, so node's own tag never appears in the result.
     */
    public String buildValidHtml(Node node) {
        StringBuilder buffer = new StringBuilder();
        
        buildDomString(node, buffer);
        
        return buffer.toString();
    }
    
    public void removeAttribute(Node node, String name) {
        NamedNodeMap map = node.getAttributes();
        Node item = map.getNamedItem(name);
        if (item != null) {
            map.removeNamedItem(name);
        }
    }
    
    public String sanitizeUrlString(String url) {
        
        // Whitespace and control characters are ignored in this check, so " Java Script:alert(1)"
        // is caught and becomes an empty string.
        if (hasScriptScheme(url)) {
            return "";
        }
        
        // if the path contains the composer plugin's path part,
        // cut away everything up to the image's name.
        final String defectivePluginPart = "/plugins/com.solbera.swt.composer.win32.win32.x86_";
        // For such paths only the last segment survives, so ".../x/img.png" yields "img.png".
        if (url.contains(defectivePluginPart)) {
            int lastSlash = url.lastIndexOf('/');
            if (lastSlash > -1) {
                return url.substring(lastSlash+1);
            }
        }
        
        return url;
    }
    
    
    public void writeAttribute(Node attr, StringBuilder buffer) {
        buffer.
        append(attr.getNodeName().toLowerCase()).
        append("=").
        append("\"").append(escapeMarkup(attr.getNodeValue())).append("\"");
    }
    
    public void writeAttributes(Node node, StringBuilder buffer) {
        NamedNodeMap map = node.getAttributes();

        for (int k = 0; k < map.getLength(); k++) {
            Node attr = map.item(k);
            // Attributes whose names start with on, in any case, are skipped, which drops event
            // handlers such as onClick.
            if (attr.getNodeName().toLowerCase().startsWith("on")) {
                continue;
            }
            buffer.append(" ");
            writeAttribute(attr, buffer);
        }
    }

    /**
     * Replaces the four characters & < > " with entities, so a<"b" becomes a&lt;&quot;b&quot;;
     * null yields an empty string.
     */
    private static String escapeMarkup(String value) {
        if (value == null) {
            return "";
        }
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

    private static boolean hasScriptScheme(String url) {
        if (url == null) {
            return false;
        }
        StringBuilder compact = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > ' ') {
                compact.append(c);
            }
        }
        String lower = compact.toString().toLowerCase();
        return lower.startsWith("javascript:") || lower.startsWith("vbscript:");
    }

    public void writeEndTag(Node node, StringBuilder buffer) {
        writeEndTag(node.getNodeName().toLowerCase(), buffer);
    }
    
    public void writeEndTag(String tagName, StringBuilder buffer) {
        buffer
        .append("<")
        .append("/")
        .append(tagName).append(">");
    }
    
    void buildDomString(Node node, StringBuilder buffer) {

        NodeList childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node n = childNodes.item(i);
            
            // This branch also covers CDATA sections, since they extend Text in DOM.
            if (n instanceof Text) {
                Node parent = n.getParentNode();
                // script content is skipped
                if (!(parent instanceof HTMLScriptElement)) {
                    String text = ((Text) n).getNodeValue();
                    buffer.append(escapeMarkup(text));
                }
                
                continue;
            }

            String name = n.getNodeName().toLowerCase();
            
            ITagTransformer transformer = fTransformers.get(name);
            // With no transformer registered, the tag and its attributes vanish but the children
            // are still cleaned, so <font>x</font> yields x.
            if (transformer == null) {
                this.buildDomString(n, buffer);
                continue;
            }
            
            transformer.transform(n, buffer);
        }
    }
    
    private void setTransformers(Map<String, ITagTransformer> transformers) {
        this.fTransformers = transformers;
    }
}
