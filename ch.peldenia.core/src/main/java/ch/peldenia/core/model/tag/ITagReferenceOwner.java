/*
 * Declares the contract for an entity that owns tag references in a composite collection.
 * References are added and removed under an update transaction and looked up by tag id, tag or
 * reference.
 */
package ch.peldenia.core.model.tag;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeCollection;
import ch.peldenia.core.services.data.collection.IRemoveFilter;

public interface ITagReferenceOwner extends IEntity
{
   /**
    * String constants paired with adding and removing a reference.
    */
   public final static String REF_ADDED = "TagReferenceAdded";
   public final static String REF_REMOVED = "TagReferenceRemoved";
   
   boolean addTagReference(IUpdateTransaction trx, ITagReference ref);
   
   ICompositeCollection<ITagReference> getReferencedTags();
   
   ITagReference getTagReference(int tagId);
   
   boolean hasReference(ITag tag);
   
   boolean hasReference(ITagReference tagReference);
   
   void removeTagReference(IUpdateTransaction trx, ITagReference ref);
   
   void removeTagReferences(IUpdateTransaction trx, IRemoveFilter<ITagReference> filter);
}
