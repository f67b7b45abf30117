/*
 * Routes the calls of an export or import copy through one object. Most calls are forwarded to the
 * transaction that the subclass supplies through getTransaction. Saves also register links, image
 * usages and tag references with the ExportImportTransactionImpl from getExportImportTransaction,
 * so their ids can be rewritten once the copy is done. The constructor opens a MemoriaStore file
 * inside the given directory, and subclasses build their handlers and transactions on it through
 * fMemoriaStore. copyLinkTarget forwards the pairing of an original page content or paragraph
 * proxy with its copy.
 */
package ch.peldenia.core.services.data.expimp;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;

import java.io.File;

public abstract class AbstractExportImportTransaction implements IExportImportTransaction, IUpdateTransaction {

    private final File fDir;
    private static final String MEMORIA_DB_NAME = "db.mia";
    /**
     * Assigned in this constructor, before any subclass constructor body runs, so subclasses can
     * pass it to their handlers.
     */
    protected final MemoriaStore fMemoriaStore;

    /**
     * Only opens the store; the abstract getters are not used here because the subclass fields
     * they return are not yet assigned.
     */
    public AbstractExportImportTransaction(File dir) {
        this.fDir = dir;
        File path = getMemoriaPath(dir);
        fMemoriaStore = new MemoriaStore(path);
    }
    public void copyLinkTarget(final INavigationPageContent originalContent,
            final INavigationPageContent expimpContent) {
        getExportImportTransaction().copyLinkTarget(originalContent, expimpContent);
    }
    public void copyLinkTarget(final IParagraphProxy proxy,
            final IParagraphProxy expimpProxy) {
        getExportImportTransaction().copyLinkTarget(proxy, expimpProxy);
    }
    @Override
    public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(final String collectionName,
            final IPureEntity owningEntity) {
        return getTransaction().createCompositeList(collectionName, owningEntity);
    }
    @Override
    public <T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(final String collectionName,
            final IPureEntity owningEntity) {
        return getTransaction().createCompositeSet(collectionName, owningEntity);
    }

    @Override
    public void delete(final Object obj) {
        getTransaction().delete(obj);
    }

    @Override
    public void executeCopyAction(final Runnable runnable) {
        getTransaction().executeCopyAction(runnable);
    }
    @Override
    public IEntity getEntity(final String typeId, final int id) {
        return getTransaction().getEntity(typeId, id);
    }

    @Override
    public IEventMap getEvents() {
        return getTransaction().getEvents();
    }

    @Override
    public void notifyChange(final ChangeEvent evt) {
        getTransaction().notifyChange(evt);
    }
    @Override
    public void notifyChange(final IEntity entity, final String type, final Object detail) {
        getTransaction().notifyChange(entity, type, detail);
    }

    /**
     * The entity is saved through the underlying transaction first, then its type id selects the
     * list it joins. Matching is on exact strings, and the tag reference id is the only qualified
     * one; any other type is only saved. For example, a saved DownloadLink lands in the download
     * list, so correctObjects later replaces its resource id.
     */
    @Override
    public void save(final IEntity obj) {
        getTransaction().save(obj);
        if (obj.getTypeId().equals("NavigationLink")) {
            getExportImportTransaction().addLink((INavigationLink)obj);
        }else if (obj.getTypeId().equals("DownloadLink")) {
            getExportImportTransaction().addLink((IDownloadLink)obj);
        }else if (obj.getTypeId().equals("ImageUsage")) {
            getExportImportTransaction().addImageUsage((IImageUsage)obj);
        }else if (obj.getTypeId().equals("ch.peldenia.core.TagReference")) {
            getExportImportTransaction().addTagReference((ITagReference)obj);
        }
    }

    @Override
    public void update(final Object obj) {
        getTransaction().update(obj);
    }

    protected File getDirectory() {
        return fDir;
    }

    /**
     * Collector that receives the registrations made in save and copyLinkTarget.
     */
    protected abstract ExportImportTransactionImpl getExportImportTransaction();

    /**
     * Target of every forwarded call, including the save that runs before registration.
     */
    protected abstract IUpdateTransaction getTransaction();

    /**
     * The store file always sits directly in the export or import directory.
     */
    private File getMemoriaPath(final File dir) {
        return new File(dir, MEMORIA_DB_NAME);
    }
}
