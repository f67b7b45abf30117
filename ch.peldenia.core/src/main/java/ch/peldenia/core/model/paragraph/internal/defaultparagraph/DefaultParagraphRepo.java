/*
 * Repository under the DefaultParagraphImpl type id with no id lookup and nothing to dispose.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.paragraph.IParagraphImplRepo;
import ch.peldenia.util.assertion.Assert;

public class DefaultParagraphRepo extends AbstractRepo<DefaultParagraphImpl>
        implements IParagraphImplRepo<DefaultParagraphImpl> {

  @Override
  public void dispose() {
  }

  @Override
  public DefaultParagraphImpl get(int id) {
    // Id lookup is not supported; null is returned only if this call comes back.
    Assert.notSupported();
    return null;
  }

  @Override
  public String getTypeId() {
    return DefaultParagraphImpl.TYPE_ID;
  }

}
