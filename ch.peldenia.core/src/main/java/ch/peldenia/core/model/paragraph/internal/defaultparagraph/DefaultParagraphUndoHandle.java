/*
 * Undo handle that holds a default paragraph implementation and, on undo, returns it unchanged
 * without using the transaction.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class DefaultParagraphUndoHandle implements IUndoHandle {

  private DefaultParagraphImpl fImpl;

  public DefaultParagraphUndoHandle(DefaultParagraphImpl impl) {
    fImpl= impl;
  }

  @Override
  public Object undo(IUpdateTransaction transaction) {
    return fImpl;
  }

}
