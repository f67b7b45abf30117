/*
 * Entity that points at a tag by its integer id and carries a flag for membership in an owned set.
 * Its change methods record an update only when the value actually differs. A copy keeps the same
 * tag id under the given parent and is saved in the transaction.
 */
package ch.peldenia.core.model.tag.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.services.data.IUpdateTransaction;

public class TagReference extends Entity implements ITagReference
{
   public static TagReference create(IEntity parent)
   {
      TagReference result = new TagReference();
      result.init(parent);
      return result;
   }
   
   private int fTagId;
   /**
    * Starts false. It is set only through changeContained.
    */
   private boolean fContained;
   
   // ITagReference

   @Override
   public void changeContained(IUpdateTransaction trx, boolean value)
   {
      // Returns early when the flag already has this value, so no redundant update reaches the
      // transaction.
      if (isContained() == value)
         return;
      
      setContained(value);
      
      trx.update(this);
   }
   
   
   @Override
   public void changeTagId(IUpdateTransaction trx, int tagId)
   {
      // Same early return as changeContained. A new reference holds 0, so changeTagId(trx, 0) on
      // it does nothing.
      if (getTagId() == tagId)
         return;
      
      setTagId(tagId);
      
      trx.update(this);
   }
   
   
   @Override
   public ITagReference copy(IUpdateTransaction trx, IEntity parent)
   {
      // Only the tag id is copied. The copy's contained flag keeps its default of false.
      TagReference copy = TagReference.create(parent);
      copy.setTagId(getTagId());
      trx.save(copy);
      return copy;
   }
   
   
   @Override
   public int getTagId()
   {
      return fTagId;
   }
   
   
   
   // IDomainEntity
   
   @Override
   public String getLabel()
   {
      return null;
   }
   
   
   @Override
   public String getTypeId()
   {
      return ITagReference.TYPE_ID;
   }


   // IOwnedSetEntry
   @Override
   public boolean isContained()
   {
      return fContained;
   }
   // Special

   @Override
   public boolean references(int tagId)   
   {
      if (fTagId == tagId)
         return true;
      return false;
   }
   @Override
   public boolean references(ITag tag)
   {
      // Matches when the stored id equals the tag's getId().
      if (fTagId == tag.getId())
         return true;
      return false;
   }
   
   // Internal
   

   private void init(IEntity parent)
   {
      // Runs the base init before attaching the parent.
      super.init();
      setParent(parent);
   }
   
   private void setContained(boolean value)
   {
      fContained = value;
   }
   
   private void setTagId(int id)
   {
      fTagId = id;
   }

}
