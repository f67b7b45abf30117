/*
 * Declares one boolean query per ContentElement, answered by implementors.
 */
package ch.peldenia.core.generator.html;

import ch.peldenia.core.generator.ContentElement;

public interface IHtmlPageDescription {

  public boolean removeEmptyTemplates(ContentElement element);

}
