/*
 * Returns an HtmlPageContent; the declared type is the concrete internal class, not
 * IHtmlPageContent.
 */
package ch.peldenia.core.generator.html;

import ch.peldenia.core.generator.html.internal.HtmlPageContent;

public interface IHtmlPageContentFactory {

  HtmlPageContent create();

}
