/*
 * Holds enabled and inherit flags for a page's right content and writes both to a page within one
 * transaction.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class RightContentModel extends ContentModel {

  public RightContentModel(final boolean contentEnabled, final boolean inheritContent ) {
    super( contentEnabled, inheritContent );
  }

  @Override
  public void apply(final IUpdateTransaction trx, final IPage page) {
    page.changeRightContentEnabled( trx, isContentEnabled() );
    page.changeInheritRightContent( trx, isInheritContent() );
  }

  @Override
  public IContentModel getCopy() {
    // The copy is a new RightContentModel carrying the same two flags.
    return new RightContentModel(isContentEnabled(), isInheritContent());
  }
}
