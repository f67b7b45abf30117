package ch.peldenia.paragraph.text;

import org.w3c.dom.html.HTMLElement;

/**
 * Interface for the iteration of html elements.
 *
 * @see IExtendedHTMLDocument#foreachLinkAnchor(IForeachHtmlElement)
 *
 * @param <T>
 *           concrete element (or Node) subinterface.
 */
public interface IForeachHtmlElement< T extends HTMLElement >
{
   void handleElement(T name);

}
