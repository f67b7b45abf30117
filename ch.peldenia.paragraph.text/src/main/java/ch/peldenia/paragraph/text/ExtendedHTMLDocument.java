/*
 * Wraps a W3C DOM HTML document and adds helpers on top of it. It builds anchors, link anchors,
 * img elements and text nodes inside that document, and looks up div elements, span elements and
 * the anchor count. It deep-copies a node's children and calls a handler for each image or link
 * anchor. Every method reads or writes the one wrapped document, so the elements it creates can be
 * inserted there.
 */
package ch.peldenia.paragraph.text;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.html.HTMLAnchorElement;
import org.w3c.dom.html.HTMLCollection;
import org.w3c.dom.html.HTMLDocument;
import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLImageElement;

public class ExtendedHTMLDocument implements IExtendedHTMLDocument
{
   /**
    * The wrapped document; the constructor rejects null, and every method delegates to it.
    */
   HTMLDocument fDocument;

   /**
    * @param document
    */
   public ExtendedHTMLDocument(final HTMLDocument document)
   {
      Assert.assertParamNotNull(document);
      fDocument = document;
   }

   /**
    * {@inheritDoc}
    */
   public HTMLAnchorElement createAnchor(final String anchorName)
   {
      // The name attribute and the id get the same value, so the anchor can be found by either; no
      // href is set, so it stays a jump target rather than a link.
      final HTMLAnchorElement element = (HTMLAnchorElement)fDocument.createElement("a"); //$NON-NLS-1$
      element.setAttribute("name", anchorName); //$NON-NLS-1$
      element.setId(anchorName);
      return element;
   }

   /**
    * {@inheritDoc}
    */
   public Element createElement(final String tagName)
   {
      return fDocument.createElement(tagName);
   }

   /**
    * {@inheritDoc}
    */
   public HTMLImageElement createImageElement(final int id)
   {
      final HTMLImageElement element = (HTMLImageElement)fDocument.createElement("img"); //$NON-NLS-1$
      // The image is referenced by number, not by URL: id 42 gives src="42".
      element.setAttribute("src", Integer.toString(id)); //$NON-NLS-1$
      return element;
   }

   /**
    * {@inheritDoc}
    */
   public HTMLAnchorElement createLinkAnchor(final String address)
   {
      final HTMLAnchorElement element = (HTMLAnchorElement)fDocument.createElement("a"); //$NON-NLS-1$
      element.setAttribute("href", address); //$NON-NLS-1$
      return element;
   }

   /**
    * {@inheritDoc}
    */
   public Node createTextNode(final String selectedText)
   {
      return fDocument.createTextNode(selectedText);
   }

   /**
    * {@inheritDoc}
    */
   public List< Node > extractChilds(final Node node)
   {
      final NodeList list = node.getChildNodes();

      // Each child is deep-cloned, so the returned nodes carry their subtrees but have no parent,
      // and the given node keeps its own children.
      final List< Node > childs = new ArrayList< Node >(list.getLength());
      for (int i = 0; i < list.getLength(); i++ )
      {
         final Node child = list.item(i);
         childs.add(child.cloneNode(true));
      }
      return childs;
   }

   public void foreachImage(final IForeachHtmlElement< HTMLImageElement > handler)
   {
      iterateCollection(fDocument.getImages(), handler);
   }

   /**
    * {@inheritDoc}
    */
   public void foreachLinkAnchor(final IForeachHtmlElement< HTMLAnchorElement > handler)
   {
      final HTMLCollection links = fDocument.getLinks();
      for (int i = 0; i < links.getLength(); i++ )
      {
         final Node link = links.item(i);
         // The DOM links collection holds area elements as well as anchors with an href; only the
         // anchors reach the handler.
         if (link instanceof HTMLAnchorElement)
         {
            handler.handleElement((HTMLAnchorElement)link);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   public NodeList getChildNodes()
   {
      return fDocument.getChildNodes();
   }

   /**
    * {@inheritDoc}
    */
   public NodeList getDivElements()
   {
      final NodeList elementsByName = fDocument.getElementsByTagName("div"); //$NON-NLS-1$
      return elementsByName;
   }

   /**
    * {@inheritDoc}
    */
   public Document getOwnerDoc()
   {
      return fDocument;
   }

   /**
    * {@inheritDoc}
    */
   public int getPureAnchorCount()
   {
      // The DOM anchors collection counts only a elements with a name attribute, so anchors from
      // createLinkAnchor are not counted.
      return fDocument.getAnchors().getLength();
   }

   /**
    * {@inheritDoc}
    */
   public NodeList getSpanElements()
   {
      final NodeList elementsByName = fDocument.getElementsByTagName("span"); //$NON-NLS-1$
      return elementsByName;
   }

   @SuppressWarnings("unchecked")
   < T extends HTMLElement >
         void iterateCollection(final HTMLCollection collection, final IForeachHtmlElement< T > name)
   {
      for (int i = 0; i < collection.getLength(); i++ )
      {
         // The cast is unchecked; the caller must pair the collection with a handler of the
         // matching element type, as foreachImage does with img elements.
         final T element = (T)collection.item(i);
         name.handleElement(element);
      }
   }

}
