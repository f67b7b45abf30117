/*
 * Replaces a live tag id with the id of a TagInfo saved in the export store, saving one TagInfo
 * for each distinct tag name. Ids of zero or below and ids of deleted tags are returned unchanged.
 * Results are cached per TagInfo, so two tags whose TagInfo compares equal share one stored
 * object.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.InjectorProvider;

import java.util.HashMap;
import java.util.Map;

public class ExportTagHandler implements ITagHandler {

    private final Map<TagInfo, Integer> fHandledTags=new HashMap<TagInfo, Integer>();
    private final ITagRepo fRepo;
    private final MemoriaStore fMemoriaStore;

    public ExportTagHandler(MemoriaStore store) {
        fRepo=(ITagRepo)InjectorProvider.getRepo("ch.peldenia.core.Tag");
        this.fMemoriaStore = store;
    }

    @Override
    public int handle(int tagId) {

        // Zero or negative ids skip the repository lookup.
        if ( tagId <=0) {
            return tagId;
        }

        ITag tag=fRepo.get(tagId);

        if (tag.isDeleted()) {
            return tagId;
        }


        // Only the name is stored, so an import can match tags by name.
        TagInfo info=new TagInfo();
        info.setTagName(tag.getName());
        if (fHandledTags.containsKey(info)) {
            return fHandledTags.get(info);
        }

        // The store assigns the id, and that id becomes the tag id written into the exported
        // reference.
        int newId=fMemoriaStore.saveAdditionalObject(info);
        fHandledTags.put(info, newId);

        return newId;
    }



}
