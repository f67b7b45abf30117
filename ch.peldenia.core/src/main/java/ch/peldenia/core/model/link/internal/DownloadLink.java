/*
 * Persisted link entity that points to a project resource by its numeric id. changeResourceId
 * stores a new id, registers the update and fires "DownloadResourceChanged", and skips all three
 * when the id is unchanged. getHandle exports the id and target ordinal as a DownloadLinkModel,
 * and getLabel resolves the id through the "Resource" repository at call time.
 */
package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.DownloadLinkModel;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

/**
 * Ein Link auf eine Resource (HTML Level)
 */
public class DownloadLink extends AbstractLink implements IDownloadLink {

   /** The f resource id. */
   public int fResourceId;

   /**
    * Erstellt ein neues Objekt des Typs {@link DownloadLink}.
    *
    * @param parent the parent
    * @return the download link
    */
   public static DownloadLink create(IEntity parent) {
      DownloadLink result = new DownloadLink();
      result.init(parent);
      return result;
   }

   protected DownloadLink() {
   }

   @Override
   public void changeResourceId(IUpdateTransaction trx, int id) {
      if (id == getResourceId())
         return;

      setResourceId(id);
      trx.update(this);
      notify(trx, "DownloadResourceChanged"); //$NON-NLS-1$
   }

   /** {@inheritDoc} */
   @Override
   public DownloadLinkModel getHandle() {
      return new DownloadLinkModel(fResourceId, getHtmlLinkTargetOrdinal());
   }

   @Override
   public String getLabel() {
      IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
            "Resource"); //$NON-NLS-1$
      IProjectResource projectResource = resourceRepo.get(fResourceId);
      // An id with no resource, including the -1 stored for a null id, yields fixed text instead
      // of a name.
      if (projectResource == null)
         return "Invalid Downloadlink";
      return projectResource.getName();
   }

   @Override
   public int getResourceId() {
      return fResourceId;
   }

   @Override
   public String getTypeId() {
      return "DownloadLink"; //$NON-NLS-1$
   }

   public void init(IEntity parent) {
      // The base init resets the link target to self before the parent is set.
      super.init(); // zuerst super
      setParent(parent);
   }

   public void setResourceId(Integer downloadResourceId) {
      if (downloadResourceId == null)
         fResourceId = -1;
      else
         fResourceId = downloadResourceId;
   }

   @Override
   protected DownloadLink doCopy(IUpdateTransaction trx, IEntity parent) {
      // Only the resource id is copied here; AbstractLink.copy sets the target ordinal on the
      // result and saves it afterwards.
      DownloadLink result = create(parent);
      result.setResourceId(getResourceId());
      return result;
   }
}
