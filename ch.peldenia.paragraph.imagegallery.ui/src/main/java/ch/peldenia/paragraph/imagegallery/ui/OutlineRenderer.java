/*
 * Outline renderer whose render and dispose methods both do nothing, so gallery paragraphs draw
 * nothing in the outline.
 */
package ch.peldenia.paragraph.imagegallery.ui;

import ch.peldenia.core.model.paragraph.IParagraphOutlineRenderer;
import ch.peldenia.core.model.paragraph.IRenderContext;

public class OutlineRenderer implements IParagraphOutlineRenderer {

  @Override
  public void dispose() {

  }

  @Override
  public void render(IRenderContext context) {

  }

}
