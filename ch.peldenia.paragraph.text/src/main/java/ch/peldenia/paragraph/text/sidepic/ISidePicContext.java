/*
 * Supplies SidePicProperty with the side-picture model, the target paragraph, whether a layout may
 * be chosen, and a cancel callback.
 */
package ch.peldenia.paragraph.text.sidepic;

import ch.peldenia.paragraph.text.ITextParagraph;

public interface ISidePicContext {
  public abstract SidePicModel getModel();

  public abstract ITextParagraph getParagraph();

  public abstract boolean layoutChoosable();

  public void canceled();

}
