/*
 * Static helpers for tag references. They match references by their integer tag id, not by object
 * identity, and they create or remove references within an update transaction.
 */
package ch.peldenia.core.model.tag;

import ch.peldenia.core.model.tag.internal.TagReference;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeCollection;

import java.util.Collection;

public final class TagUtil
{

   public static final boolean contains(Collection<ITagReference> tagReferences, ITagReference tagRef)
   {
      // Two references count as equal when their tag ids match, even if they are different
      // objects.
      for (ITagReference ref: tagReferences)
      {
         if (ref.getTagId() == tagRef.getTagId())
            return true;
      }
      return false;
   }


   public static final ITagReference createTagRef(IUpdateTransaction trx, int tagId)
   {
      // The reference starts without a parent. It is saved before its tag id is set, so the id
      // change is recorded as an update on an already saved entity. With tagId 0 the default id
      // already matches, so no update is issued.
      ITagReference tr =   TagReference.create(null);
      trx.save(tr);
      tr.changeTagId(trx, tagId);
      return tr;
   }


   public static final ITagReference getTagReference(ITagReferenceOwner owner, int tagId)
   {
      // Returns the first reference whose tag id matches, or null if none does.
      for (ITagReference ref : owner.getReferencedTags())
      {
         if (ref.references(tagId))
            return ref;
      }

      return null;
   }


   public static final ITagReference getTagReference(ITagReferenceOwner owner, ITag tag)
   {
      for (ITagReference ref : owner.getReferencedTags())
      {
         if (ref.references(tag))
            return ref;
      }

      return null;
   }


   public static final boolean remove(IUpdateTransaction trx, ICompositeCollection<ITagReference> refs, int tagId)
   {
      // Removes only the first reference with a matching id and returns the collection's result.
      // It returns false when no reference matches.
      for (ITagReference ref : refs)
      {
         if (ref.getTagId() == tagId)
            return refs.remove(trx, ref);
      }
      return false;
   }

}
