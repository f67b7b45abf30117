/*
 * Generatable view of a default paragraph that passes the implementation to GeneratableParagraph
 * and adds no behavior of its own.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.model.paragraph.GeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;

public class DefaultGeneratableParagraph extends GeneratableParagraph<DefaultParagraphImpl> {

  public DefaultGeneratableParagraph(IParagraphImpl impl) {
    super(impl);
  }

}
