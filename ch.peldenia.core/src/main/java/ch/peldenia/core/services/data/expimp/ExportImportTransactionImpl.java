/*
 * Collects, during a copy, the objects whose references must be rewritten, and rewrites them
 * afterwards. copyLinkTarget records which copy replaces each original page content or paragraph
 * proxy. The add methods gather navigation links, download links, image usages and tag references.
 * correctObjects then fixes links, images and tags in that order, using the resource and tag
 * handlers to translate ids. All rewrites pass sNullTransaction to the change methods, so none of
 * them goes through a real transaction's save, delete or notification.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NullArgumentException;

public class ExportImportTransactionImpl implements IExportImportTransaction {

    /**
     * Transaction whose every method does nothing or returns null; used only as the transaction
     * argument of the change calls during correction.
     */
    private static class NullTransaction implements IUpdateTransaction {
        public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(
                final String collectionName, final IPureEntity owningEntity) {
            return null;
        }
        public <T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(
                final String collectionName, final IPureEntity owningEntity) {
            return null;
        }
        public void delete(final Object obj) {
        }

        public void executeCopyAction(final Runnable runnable) {
        }
        public IEntity getEntity(final String typeId, final int id) {
            return null;
        }
        public IEventMap getEvents() {
            return null;
        }
        public void notifyChange(final ChangeEvent evt) {
        }
        public void notifyChange(final IEntity entity, final String type, final Object detail) {
        }
        public void save(final IEntity obj) {
        }
        public void update(final Object obj) {
        }
    }

    /**
     * Keyed by the type and id of the original; the value is its copy. A second copyLinkTarget for
     * the same original replaces the earlier copy.
     */
    private final Map<CompoundId, IAnchor> fLinkTargets = new HashMap<CompoundId, IAnchor>();

    private final List<INavigationLink> fNavigationLinks = new ArrayList<INavigationLink>();
    private final List<IDownloadLink> fDownloadLinks = new ArrayList<IDownloadLink>();
    private final IRessourceExportImportHandler fRessourceHandler;
    private final List<IImageUsage> fImages = new ArrayList<IImageUsage>();
    private static final IUpdateTransaction sNullTransaction = new NullTransaction();
    private final ITagHandler fTagHandler;
    private final List<ITagReference> fTagReferences = new ArrayList<ITagReference>();

    /**
     * Both handlers are required; a null one fails at once with NullArgumentException.
     */
    public ExportImportTransactionImpl(final IRessourceExportImportHandler ressourceHandler,ITagHandler tagHandler) {
        if (ressourceHandler == null) {
            throw new NullArgumentException("ressourceHandler");
        }

        if (tagHandler == null) {
            throw new NullArgumentException("TagHandler is null");
        }
        this.fRessourceHandler = ressourceHandler;
        this.fTagHandler = tagHandler;
    }

    public void addImageUsage(final IImageUsage usage) {
        fImages.add(usage);
    }

    public void addLink(final IDownloadLink link) {
        fDownloadLinks.add(link);
    }

    public void addLink(final INavigationLink link) {
        fNavigationLinks.add(link);
    }

    public void addTagReference(ITagReference obj) {
        fTagReferences.add(obj);
    }

    public void copyLinkTarget(final INavigationPageContent originalContent,
            final INavigationPageContent expimpContent) {
        fLinkTargets.put(new CompoundId(originalContent), expimpContent);
    }

    public void copyLinkTarget(final IParagraphProxy proxy,
            final IParagraphProxy expimpProxy) {
        fLinkTargets.put(new CompoundId(proxy), expimpProxy);
    }

    /**
     * Must run after the whole copy, once every target and referring object has been registered. A
     * link whose target is registered later keeps its fallback target.
     */
    public void correctObjects(final IEntityProvider provider) {
        correctLinks(provider);
        correctImages();
        correctTags();
    }

    /**
     * Only usages whose image type is exactly "Resource" are remapped. The resource id is swapped
     * for the handler's result, while the image string stays unchanged.
     */
    private void correctImages() {
        for (final IImageUsage usage : fImages) {
            if (usage.getImageType().equals("Resource")) {
                final int newId=fRessourceHandler.handle(usage.getImageId());
                usage.changeImageSource(sNullTransaction, "Resource", newId, usage.getImageStr());
            }
        }
    }

    /**
     * A navigation link whose target was copied is pointed at the copy's type id and id. Every
     * other link falls back to the target of a newly created NavigationLinkModel.
     */
    private void correctLinks(final IEntityProvider provider) {
        NavigationLinkModel rootPageLinkModel=new NavigationLinkModel();
        for (final INavigationLink navLink : fNavigationLinks) {
            final CompoundId key = new CompoundId(navLink.getTargetType(), navLink.getTargetId());
            final IAnchor anchor = fLinkTargets.get(key);
            if (anchor != null) {
                navLink.changeTarget(sNullTransaction, anchor.getTypeId(),anchor.getId());
            }else {
                navLink.changeTarget(sNullTransaction, rootPageLinkModel.getTargetTypeId(), rootPageLinkModel.getTargetId());
            }
        }

        // Every download link is remapped, whatever its id; each handler decides for itself which
        // ids it passes through unchanged.
        for (final IDownloadLink downloadLink : fDownloadLinks) {
            final int newId = fRessourceHandler.handle(downloadLink.getResourceId());
            downloadLink.changeResourceId(sNullTransaction, newId);
        }
    }

    /**
     * Each reference takes the handler's result; both tag handlers return ids of zero or below
     * unchanged.
     */
    private void correctTags() {
        for (ITagReference ref : fTagReferences) {
            ref.changeTagId(sNullTransaction,fTagHandler.handle(ref.getTagId()));
        }

    }
}
