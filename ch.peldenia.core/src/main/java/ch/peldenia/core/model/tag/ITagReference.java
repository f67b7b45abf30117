package ch.peldenia.core.model.tag;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

/**
 * Points at a tag by its numeric id rather than holding the tag itself.
 */
public interface ITagReference extends IEntity, IOwnedSetEntry
{
   public static final String TYPE_ID = "ch.peldenia.core.TagReference";
   

   /**
    * Repoints this reference to another tag id within trx.
    */
   void changeTagId(IUpdateTransaction trx, int tagId);
   
   /**
    * Creates a copy of the {@link ITagReference}
    */
   ITagReference copy(IUpdateTransaction trx, IEntity parent);
   
   
   /**
    * Id of the referenced tag, compared against ITag.getId().
    */
   int getTagId(); 
   
   /**
    * Checks weather this {@link ITagReference} references the 
    * {@link ITag} with the given <code>tagId</code>.
    * @param tagId
    * @return <code>true</code> if this represents the tag with <code>tagId</code>
    */
   boolean references(int tagId);
   
   /**
    * Checks weather this {@link ITagReference} references the 
    * given {@link ITag}.
    * @param tag
    * @return <code>true</code> if this references <code>tag</code>
    */
   boolean references(ITag tag);
}
