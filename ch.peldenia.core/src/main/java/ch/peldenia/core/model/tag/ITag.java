/*
 * Declares the tag domain entity's type id and a copy that returns a tag.
 */
package ch.peldenia.core.model.tag;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface ITag extends IDomainEntity
{
   public static final String TYPE_ID = "ch.peldenia.core.Tag";


   ITag copy(IUpdateTransaction trx, IEntity parent);
}
