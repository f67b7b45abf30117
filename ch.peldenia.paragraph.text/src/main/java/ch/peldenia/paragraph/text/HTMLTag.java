package ch.peldenia.paragraph.text;

import org.w3c.dom.Node;

/**
 * Typensafer wrapper about some HTML tag
 */
public enum HTMLTag
{
   a,img,span,unknown;

   public static HTMLTag getElementFromNode(final Node node)
   {
      // This should be an html element, the method is for internal use
      // and unify
      // the point.

      final String localName = node.getLocalName().toLowerCase();
      if (localName.equals("a")) //$NON-NLS-1$
      {
         return a;
      }

      else if (localName.equals("img")) //$NON-NLS-1$
      {
         return img;
      }

      else if (localName.equals("span")) //$NON-NLS-1$
      {
         return span;
      }

      return unknown;
   }
}
