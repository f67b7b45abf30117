/*
 * Holds tag and attribute name constants plus static helpers for HTML elements. The helpers find
 * an anchor or image element from an editor selection, read attributes with trimming and defaults,
 * and recognise stylesheet LINK elements. They also classify block-level tags and write attributes
 * so that a value equal to the default removes the attribute. Selection lookups go through
 * DomUtils.
 */
package ch.peldenia.paragraph.text.ui.util;

import com.solbera.swt.composer.ISelection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TagUtils {

    public static final String CONTENT_TYPE_TEXT_CSS = "text/css"; //$NON-NLS-1$
    public static final String LINK_REL_STYLESHEET = "stylesheet"; //$NON-NLS-1$
    
    /**
     * Tag constants are upper case and are compared with equals in findAnchor and findImage, so
     * they match only upper-case tag names from the DOM. Attribute constants are lower case.
     */
    public static final String ANCHOR_TAG = "A"; //$NON-NLS-1$
    public static final String IMAGE_TAG = "IMG"; //$NON-NLS-1$
    public static final String SRC = "src"; //$NON-NLS-1$
    public static final String HREF = "href"; //$NON-NLS-1$
    public static final String LINK_HREF = "href"; //$NON-NLS-1$
    public static final String LINK_TYPE = "type"; //$NON-NLS-1$
    public static final String LINK_REL = "rel"; //$NON-NLS-1$
    public static final String LINK = "LINK"; //$NON-NLS-1$
    public static final String HTML_TAG = "HTML"; //$NON-NLS-1$
    public static final String BODY_TAG = "BODY"; //$NON-NLS-1$
    public static final String DIV_TAG = "DIV"; //$NON-NLS-1$
    public static final String ID = "id"; //$NON-NLS-1$
    public static final String CLASS = "class"; //$NON-NLS-1$
    public static final String NAME = "NAME"; //$NON-NLS-1$
    public static final String TR_TAG = "TR"; //$NON-NLS-1$
    public static final String TD_TAG = "TD"; //$NON-NLS-1$
    public static final String HEAD_TAG = "HEAD"; //$NON-NLS-1$
    public static final String TABLE_TAG = "TABLE"; //$NON-NLS-1$
    public static final String LI_TAG = "LI"; //$NON-NLS-1$
    public static final String STYLE = "style"; //$NON-NLS-1$

    /**
     * Entries are lower case because isBlockElement lowercases its argument before the lookup. The
     * duplicate "body" entry collapses into one entry in the set.
     */
    private static final String[] BLOCK_TAGS = {
        "html", "address", "blockquote", "body", "dd",  //$NON-NLS-1$
        "div", "dl", "dt", "fieldset", "form", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$
        "frame", "frameset", "h1", "h2", "h3", "h4", "h5", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$
        "h6", "noframes", "ol", "p", "ul", //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$  
        "center", "dir", "hr", "menu", "pre", "body", "table", "thead", "tbody", "tfoot",  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$//$NON-NLS-10$ //$NON-NLS-11$
        "tr", "td", "th" //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
    };

    /**
     * Built lazily from BLOCK_TAGS on the first isBlockElement call.
     */
    private static Set blockTagsCache;
    
    /**
     * Finds an <code>A</code> element for the selection.
     * 
     * @param selection  the document selection in an editor
     * @return the <code>A</code> element or <code>null</code>
     */
    public static Element findAnchor(ISelection selection) {
        Element selected = DomUtils.getSingleSelectedElement(selection);
        // Matches only when the selection covers exactly one element and that element is an A.
        if (selected != null && ANCHOR_TAG.equals(selected.getTagName())) {
            return selected;
        }
        return null;
    }
    
    /**
     * Finds an <code>IMG</code> element for the selection.
     * 
     * @param selection  the document selection in an editor
     * @return the <code>IMG</code> element or <code>null</code>
     */
    public static Element findImage(ISelection selection) {
        Element selected = DomUtils.getSingleSelectedElement(selection);
        if (selected != null) {
            // A selection covering one element that is not an IMG gives null, with no caret
            // fallback.
            if (IMAGE_TAG.equals(selected.getTagName())) {
                return selected;
            }
        }
        else if (selection.isCollapsed()) {
            // For a caret, the element before it is tried first and then the element after it.
            // findAncestorByTag also accepts the element itself or an IMG that encloses it.
            Element precedingElement = DomUtils.getPrecedingElement(selection);
            Element prev = null;
            if (precedingElement != null) {
                prev = DomUtils.findAncestorByTag(precedingElement, IMAGE_TAG);
            }
            if (prev != null) {
                return prev;
            }
            Element succeedingElement = DomUtils.getSucceedingElement(selection);
            Element next = null;
            if (succeedingElement != null) {
                next = DomUtils.findAncestorByTag(succeedingElement, IMAGE_TAG);
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * @see #getAttributeWithDefault(Element, String, String)
     */
    public static String getAttribute(Element element, String attr) {
        // With an empty default, an attribute that is missing or only whitespace reads as "".
        return TagUtils.getAttributeWithDefault(element, attr, "");
    }

    public static String getAttributeWithDefault(Element element, String attr, String def) {
        String value= element.getAttribute(attr);
        // The DOM standard returns "" for an absent attribute; the null check also covers
        // implementations that return null.
        if (value == null)
            return def;
        // The value is returned trimmed, so "  10 " gives "10"; a blank value gives the default.
        value= value.trim();
        if (value.length() > 0)
            return value;
        return def;
    }   

    public static String getLinkedStylesheetHref(Element element) {
        String rel= element.getAttribute(LINK_REL);
        // The whole rel value is compared case-insensitively. "Stylesheet" matches, but "alternate
        // stylesheet" does not.
        if (rel == null || !rel.equalsIgnoreCase(LINK_REL_STYLESHEET))
            return null;
        
        // A missing or empty type is accepted.
        String type= element.getAttribute(LINK_TYPE);
        // A non-empty type must be text/css, ignoring case.
        if (type != null && type.length() > 0 && !type.equalsIgnoreCase(CONTENT_TYPE_TEXT_CSS))
            return null;
        
        String href= element.getAttribute(LINK_HREF);
        // The href is returned untrimmed; only a missing or empty value is rejected.
        if (href == null || href.length() == 0)
            return null;
        return href;
    }
    
    public static String getLinkedStylesheetHref(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return null;
        Element el= (Element) node;
        // The tag is checked case-insensitively, so both link and LINK qualify.
        if (!LINK.equalsIgnoreCase(el.getTagName()))
            return null;
        
        return getLinkedStylesheetHref(el);
    }
    
    public static boolean hasNonEmptyAttribute(Element element, String attr) {
        // A whitespace-only value counts as empty.
        String value= element.getAttribute(attr);
        if (value != null && value.trim().length() > 0)
            return true;
        return false;
    }
    
    public static boolean isBlockElement(String tagName) {
        if (blockTagsCache == null) {
            blockTagsCache = new HashSet();
            blockTagsCache.addAll(Arrays.asList(BLOCK_TAGS));
        }
        // "DIV" is lowercased to "div" and found in the set, while "span" is not.
        return blockTagsCache.contains(tagName.toLowerCase());
    }

    public static void setOrRemoveAttribute(Element element, String attr, String value) {
        setOrRemoveAttributeWithDefault(element, attr, value, "");
    }
    
    /**
     * Null counts as "" and both values are trimmed before comparing. With default "0", value " 0
     * " removes the attribute and "5" stores "5". The stored value is the trimmed one.
     */
    public static void setOrRemoveAttributeWithDefault(Element element, String attr, String value, String def) {
        if (value == null) {
            value= ""; 
        } else {
            value= value.trim();
        }
        if (def == null) {
            def= "";
        } else {
            def= def.trim();
        }
        if (def.equals(value)) {
            element.removeAttribute(attr);
        } else {
            element.setAttribute(attr, value);
        }
    }
    
    /**
     * Do not instantiate this class.
     */
    private TagUtils() {
    }
    
}
