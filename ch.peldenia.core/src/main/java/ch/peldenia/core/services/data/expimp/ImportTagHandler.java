/*
 * Translates a tag id stored in the import store into a live tag id. It reads the TagInfo and
 * reuses the first live tag with exactly the same name; if there is none, it creates a Tag with
 * that name in the set transaction. Results are cached per TagInfo, so a name is resolved once per
 * import. setTransaction must come before any handle call that creates a tag.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

import java.util.HashMap;
import java.util.Map;

public class ImportTagHandler implements ITagHandler {

    private final MemoriaStore fStore;
    private final Map<TagInfo, Integer> fHandledTags=new HashMap<TagInfo, Integer>();
    private IUpdateTransaction fTransaction;
    private final ITagRepo fRepo;

    public ImportTagHandler(MemoriaStore store) {
        fRepo=(ITagRepo)InjectorProvider.getRepo("ch.peldenia.core.Tag");
        fStore=store;
    }

    @Override
    public int handle(int tagId) {

        // Zero or negative ids are returned without reading the store.
        if ( tagId <=0) {
            return tagId;
        }

        TagInfo info=(TagInfo) fStore.getObject(tagId);
        if (fHandledTags.containsKey(info)) {
            return fHandledTags.get(info);
        }

        IDomainEntity entity=null;
        // Linear scan over all live tags. The name match is exact and case-sensitive, and the
        // first match wins.
        for (ITag tag : fRepo.getAllAlive()) {
            if ( tag.getName().equals(info.getTagName())) {
                entity=tag;
                break;
            }
        }

        // The new tag is saved first and then named in the same transaction.
        if (entity==null) {
            entity= Tag.create();
            fTransaction.save(entity);
            entity.changeName(fTransaction, info.getTagName());
        }

        fHandledTags.put(info, entity.getId());

        return entity.getId();
    }

    public void setTransaction(IUpdateTransaction transaction) {
        this.fTransaction=transaction;
    }

}
