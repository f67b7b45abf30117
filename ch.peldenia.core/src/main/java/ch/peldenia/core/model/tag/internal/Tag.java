/*
 * Plain tag entity. Copying builds a new tag, gives it this tag's name and saves it in the
 * transaction before returning it.
 */
package ch.peldenia.core.model.tag.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class Tag extends DomainEntity implements ITag
{

   public static Tag create()
   {
      Tag result = new Tag();
      result.init();
      return result;
   }

   public Tag()
   {
   }


   // ITag
   @Override
   public ITag copy(IUpdateTransaction trx, IEntity parent)
   {
      // The copy gets a fresh identity from create. Only the name is carried over.
      Tag copy = Tag.create();
      copy.setName(getName());
      trx.save(copy);
      return copy;
   }
   
   
   // IEntity
   @Override
   public String getTypeId()
   {
      return ITag.TYPE_ID;
   }
}
