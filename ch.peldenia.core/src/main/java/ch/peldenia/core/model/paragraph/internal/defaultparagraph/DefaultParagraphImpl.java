/*
 * Paragraph implementation with type id DefaultParagraphImpl, parented to a paragraph proxy, that
 * offers a generatable wrapper but no property description.
 */
package ch.peldenia.core.model.paragraph.internal.defaultparagraph;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IGeneratableParagraph;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.IPropertyDescription;

public class DefaultParagraphImpl extends AbstractParagraphImpl {

  public static final String TYPE_ID= "DefaultParagraphImpl"; //$NON-NLS-1$

  public DefaultParagraphImpl(IParagraphProxy parent) {
    setParent(parent);
  }
  @Override
  public IGeneratableParagraph asGenerateble() {
    return new DefaultGeneratableParagraph(this);
  }

  @Override
  public IParagraphImpl copy(IUpdateTransaction trx, IEntity parent) {
    // Copying returns this same instance, so the copy and the source share one implementation and
    // the transaction and parent are not used.
    return this;
  }

  @Override
  public IPropertyDescription getPropertyDesc(IPropertyDescription baseDesc) {
    // Returns null whatever base description is passed.
    return null;
  }

  @Override
  public String getTypeId() {
    return DefaultParagraphImpl.TYPE_ID;
  }
}
