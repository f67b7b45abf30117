package ch.peldenia.paragraph.text;

import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLImageElement;

/**
 * Some methods to work with html elements
 */
public interface IExtendedHTMLDocument
{
   /**
    * <div style="text-align: right;"> , style group has only one alignemnt
    */
   public static final Pattern sDivStylePattern = Pattern.compile("text-align: (.*);"); //$NON-NLS-1$

   /**
    * Create a pure html anchor without href attribute, that can be jumped to
    *
    * @param anchorName
    * @return
    */
   HTMLAnchorElement createAnchor(String anchorName);

   /**
    * Simple wrapper for dom api
    *
    * @param tagName
    * @return
    */
   Element createElement(String tagName);

   /**
    * Create img html element, reference to image by id.
    *
    * @param id
    *           Id of image object
    * @return
    */
   HTMLImageElement createImageElement(int id);

   /**
    * Create hyperlink anchor
    *
    * @param address
    * @return
    */
   HTMLAnchorElement createLinkAnchor(String address);

   /**
    * Simple wrapper for dom api
    *
    * @param selectedText
    * @return
    */
   Node createTextNode(String selectedText);

   /**
    * The childs of the given node are replaced by cloned copies in result list
    *
    * @param node
    *           Node to seach in
    * @return
    */
   List< Node > extractChilds(Node node);

   /**
    * Calls the handler for each image element of the document
    *
    * @param handler
    */
   void foreachImage(IForeachHtmlElement< HTMLImageElement > handler);

   /**
    * Search all elements with attribute href inside
    *
    * @param handler
    */
   void foreachLinkAnchor(IForeachHtmlElement< HTMLAnchorElement > handler);

   NodeList getChildNodes();

   NodeList getDivElements();

   Document getOwnerDoc();

   /**
    * Only amount of pure anchors, without href attribute
    *
    * @return
    */
   int getPureAnchorCount();

   NodeList getSpanElements();
}
