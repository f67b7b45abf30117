/*
 * Outline renderer for default paragraphs that draws the fixed Messages.d135 text at offset 5,5 of
 * the context's GC and holds no resources to dispose.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;
import ch.peldenia.core.nls.Messages;

public class DefaultOutlineRenderer implements IParagraphOutlineRenderer {

  @Override
  public void dispose() {
  }

  @Override
  public void render(IRenderContext context) {
    context.getGC().drawText(Messages.d135, 5, 5);
  }

}
