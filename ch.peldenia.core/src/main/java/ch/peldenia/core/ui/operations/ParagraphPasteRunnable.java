package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.ccp.IPasteRunnable;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * a paste runnable to add a paragraph. The paragraph is added after the
 * configured index, or at the end if the index is negative.
 */
public class ParagraphPasteRunnable implements IPasteRunnable<IParagraphProxy> {

  private int fIndex;
  private final IPageContent fContent;

  /**
   * offset of paragraph or -1 for add at end
   *
   * @param index
   *          index where to insert
   * @return the index where the paragraph was inserted
   */
  public static int insert(final IPageContent parent, final int index, final IParagraphProxy newParagraph,
      final IUpdateTransaction transaction) {
    final ParagraphPasteRunnable runnable = new ParagraphPasteRunnable(parent, index);
    runnable.run(transaction, newParagraph);
    // Returns the index actually used. It stays negative when the paragraph was appended at the
    // end.
    return runnable.fIndex;
  }

  public ParagraphPasteRunnable(final IPageContent content, final int index) {
    fIndex = index;
    fContent = content;
  }

  /**
   * @return the content to operate
   */
  public IPageContent getContent() {
    return fContent;
  }

  /**
   * @return the position where to insert
   */
  public int getIndex() {
    return fIndex;
  }

  @Override
  public void run(final IUpdateTransaction transaction, final IParagraphProxy newObject) {
    // A negative index appends and leaves fIndex unchanged, so later pastes also append.
    if (fIndex < 0) {
      fContent.addAtEnd(transaction, newObject);
      return;
    }
    // Inserts after fIndex, clamped to the paragraph count. With 5 paragraphs, index 2 inserts at
    // 3 and index 5 inserts at 5. fIndex keeps the new position, so the next paste goes right
    // after this one.
    fIndex = Math.min(fContent.getParagraphCount(), fIndex + 1);
    fContent.add(transaction, newObject, fIndex);
  }

  /**
   * change position index
   *
   * @param index
   *          new index of next operation
   */
  public void setIndex(final int index) {
    fIndex = index;
  }
}
