/*
 * Aggregate entity that keeps one link of each kind (navigation, download, mail and web) inside an
 * EntityResolver, and uses the resolver's current type id to mark which one is active. The
 * resolver is held through a persistent reference by object id, and every getter goes through it.
 * completeAggregate must therefore have created the resolver and the links before getLinkModel or
 * the typed getters are relied on. changeSelection switches the active type and notifies listeners
 * with the old and new type ids, and copy builds a new proxy that owns a copy of the resolver.
 */
package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.ILink;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.link.LinkTypeSelectionChangedInfo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.data.transaction.IEntityProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

/**
 * Diese Klasse enthält die verschiedenen Link-Typen. Aktiv ist jeweils nur einer davon.
 */
public class LinkProxy extends Entity implements ILinkProxy {

   /** The f resolver. */
   private final IPersistentRef<IEntityResolver> fResolver;

   /** The object factory. */
   private final transient IPeldeniaObjectFactory fObjectFactory;

   /**
    * Read back only through isContained; nothing else in this class depends on it.
    */
   private boolean fContained;

   public static LinkProxy create(IEntity parent) {
      LinkProxy result = new LinkProxy();
      result.init(parent);
      return result;
   }

   protected LinkProxy() {
      fResolver = new PersistentRef<IEntityResolver>("EntityResolver"); //$NON-NLS-1$
      // Marked transient so it is not persisted with the entity; completeAggregate uses it to
      // create missing links.
      fObjectFactory = InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
   }

   /** {@inheritDoc} */
   @Override
   public void changeContained(IUpdateTransaction trx, boolean value) {
      // Registers an update even if the value is unchanged, and fires no notification.
      setContained(value);
      trx.update(this);
   }

   public void changeDownloadLink(IUpdateTransaction trx, IDownloadLink link) {
      // Adds the link to the resolver without changing which type is active; the web and
      // navigation variants work the same way.
      getEntityResolver().add(trx, link);
   }

   public void changeNavigationLink(IUpdateTransaction trx, INavigationLink link) {
      getEntityResolver().add(trx, link);
   }

   /** {@inheritDoc} */
   @Override
   public void changeSelection(IUpdateTransaction trx, String typeId) {

      // Selecting the already active type does nothing: no resolver change, update or event.
      if (typeId.equals(getEntityResolver().getCurrentTypeId()))
         return;
      // The info is built before changeCurrent so that it still captures the previous type id.
      LinkTypeSelectionChangedInfo info = new LinkTypeSelectionChangedInfo(getEntityResolver().getCurrentTypeId(),
            typeId);
      getEntityResolver().changeCurrent(trx, typeId);
      trx.update(this);
      notify(trx, "LinkTypeSelectionChanged", info); //$NON-NLS-1$
   }

   public void changeWebLink(IUpdateTransaction trx, IWebLink link) {
      getEntityResolver().add(trx, link);
   }

   @Override
   public void completeAggregate(IUpdateTransaction trx) {
      // The resolver must exist first because each factory call below receives it.
      if (getEntityResolver() == null) {
         EntityResolver resolver = EntityResolver.create(this);
         trx.save(resolver);
         setResolver(resolver);
      }

      // Each kind is created only when absent, so calling this again on a complete aggregate
      // creates nothing.
      if (getNavigationLink() == null)
         fObjectFactory.createNavigationLink(trx, getEntityResolver());

      if (getDownloadLink() == null)
         fObjectFactory.createDownloadLink(trx, getEntityResolver());

      if (getMailLink() == null)
         fObjectFactory.createMailLink(trx, getEntityResolver());

      if (getWebLink() == null)
         fObjectFactory.createWebLinkForLinkAggregat(trx, getEntityResolver());
   }

   @Override
   public ILinkProxy copy(IUpdateTransaction trx, IEntity parent) {
      LinkProxy result = create(parent);
      // The new proxy is saved before the resolver copy is made with it as parent, and is updated
      // afterwards once it references that copy.
      trx.save(result);
      result.setResolver(getEntityResolver().copy(trx, result));
      trx.update(result);
      return result;
   }

   @Override
   public IDownloadLink getDownloadLink() {
      return (IDownloadLink) getEntityResolver().getForTypeId("DownloadLink"); //$NON-NLS-1$
   }

   /**
    * @return the resolver
    */
   @Override
   public IEntityResolver getEntityResolver() {
      return fResolver.get();
   }

   /**
    * @return the resolverId
    */
   public int getEntityResolverId() {
      return fResolver.getObjectId();
   }

   @Override
   public HtmlLinkTarget getHtmlLinkTarget() {
      ILink link = (ILink) getEntityResolver().getCurrentEntity();
      // With no active link, the target defaults to self.
      if (link == null)
         return HtmlLinkTarget.self;
      return link.getHtmlLinkTarget();
   }

   @Override
   public String getLabel() {
      // The proxy has no label of its own; getTextRepresentation delegates to the active link's
      // label instead.
      return null;
   }

   @Override
   public LinkModel getLinkModel() {
      String currentSelection = getEntityResolver().getCurrentTypeId();
      if (currentSelection == null)
         currentSelection = "NavigationLink"; //$NON-NLS-1$
      return new LinkModel(getWebLink().getHandle(), getNavigationLink().getModel(), getDownloadLink().getHandle(),
            getMailLink().getHandle(), currentSelection);
   }

   @Override
   public IMailLink getMailLink() {
      return (IMailLink) getEntityResolver().getForTypeId("MailLink"); //$NON-NLS-1$
   }

   @Override
   public INavigationLink getNavigationLink() {
      return (INavigationLink) getEntityResolver().getForTypeId("NavigationLink"); //$NON-NLS-1$
   }

   @Override
   public INavigationLink getNavigationLink(IEntityProvider provider) {
      // Same lookup as the overload above, but resolved through the given provider.
      return (INavigationLink) getEntityResolver().getForTypeId(provider, "NavigationLink"); //$NON-NLS-1$
   }

   @Override
   public String getShortTextRepresentation() {
      ILink link = (ILink) getEntityResolver().getCurrentEntity();
      if (link == null)
         return "Linkziel nicht gesetzt"; //$NON-NLS-1$
      return link.getShortTextRepresentation();
   }

   /**
    * Gibt die Beschriftung des gerade gesetzten Links zurück.
    *
    * @return the text representation
    */
   @Override
   public String getTextRepresentation() {
      // Unlike getShortTextRepresentation, this uses the active link's full label.
      final IEntity link = getEntityResolver().getCurrentEntity();

      if (link == null)
         return "Linkziel nicht gesetzt"; //$NON-NLS-1$

      return link.getLabel();
   }

   @Override
   public String getTypeId() {
      return "Link"; //$NON-NLS-1$
   }

   @Override
   public IWebLink getWebLink() {
      return (IWebLink) getEntityResolver().getForTypeId("WebLink"); //$NON-NLS-1$
   }

   public void init(IEntity parent) {
      super.init(); // zuerst super
      setParent(parent);
   }

   /** {@inheritDoc} */
   @Override
   public boolean isContained() {
      return fContained;
   }

   /** {@inheritDoc} */
   @Override
   public boolean isDownloadLinkActive() {
      // With no current type id, this check and the other isXxxActive checks all return false.
      return "DownloadLink".equals(fResolver.get().getCurrentTypeId()); //$NON-NLS-1$
   }

   /** {@inheritDoc} */
   @Override
   public boolean isNavigationLinkActive() {
      return "NavigationLink".equals(fResolver.get().getCurrentTypeId()); //$NON-NLS-1$
   }

   /** {@inheritDoc} */
   @Override
   public boolean isWebLinkActive() {
      return "WebLink".equals(fResolver.get().getCurrentTypeId()); //$NON-NLS-1$
   }

   public void setContained(boolean value) {
      fContained = value;
   }

   /**
    * @param id the resolverId to set
    */
   public void setEntityResolverId(int id) {
      fResolver.setObjectId(id);
   }

   /**
    * @param resolver the resolver to set
    */
   public void setResolver(IEntityResolver resolver) {
      fResolver.set(resolver);
   }
}
