/*
 * Editable form of a download link: a resource id, which is -1 when unset, plus the inherited HTML
 * target. apply writes both into an IDownloadLink inside an update transaction. getCopy gives a
 * duplicate, and getUrl resolves the id through the "Resource" repository at call time.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class DownloadLinkModel extends AbstractLinkModel implements IGubModel<DownloadLinkModel, IDownloadLink> {

    private int fResourceId;

    public DownloadLinkModel() {
        fResourceId = -1;
    }

    public DownloadLinkModel(int resourceId, int htmlLinkTargetOrdinal) {
        super(htmlLinkTargetOrdinal);
        fResourceId = resourceId;
    }

    public void accept(ILinkVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public void apply(IUpdateTransaction trx, IDownloadLink downloadLink) {
        downloadLink.changeResourceId(trx, fResourceId);
        downloadLink.changeHtmlLinkTarget(trx, getHtmlLinkTarget());
    }

    @Override
    public DownloadLinkModel getCopy() {
        // Built through the public constructor, so the copy's dirty flag starts false even if this
        // model is dirty.
        return new DownloadLinkModel(fResourceId, getHtmlLinkTargetOrdinal());
    }

    public int getResourceId() {
        return fResourceId;
    }

    public String getUrl() {
        // The repository is looked up on every call, so the result follows its current contents
        // rather than a cached value.
        IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("Resource");
        IProjectResource projectResource = resourceRepo.get(fResourceId);
        // An id the repository cannot find yields the fixed text "broken download" instead of
        // null.
        if (projectResource == null)
            return "broken download";
        return projectResource.getFileSystemName();
    }

    @Override
    public boolean isIdentical(DownloadLinkModel other) {
        if (fResourceId == other.fResourceId && super.isIdentical(other))
            return true;
        return false;
    }

    public boolean isInitialized() {
        if (fResourceId != -1)
            return true;
        return false;
    }

    public void setResourceId(int resourceId) {
        // An unchanged id returns early, so a no-op edit leaves the model clean.
        if (fResourceId == resourceId)
            return;
        setDirty(true);
        fResourceId = resourceId;
    }
}
