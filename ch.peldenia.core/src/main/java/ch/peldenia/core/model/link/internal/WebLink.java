package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.WebLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * -See {@link IWebLink}
 */
public class WebLink extends AbstractLink implements IWebLink {

   /**
    * Erstellt ein neues Objekt des Typs {@link WebLink}.
    *
    * @param parent the parent
    * @return the web link
    */
   public static WebLink create(IEntity parent) {
      WebLink result = new WebLink();
      result.init(parent);
      return result;
   }

   protected WebLink() {
   }

   /** {@inheritDoc} */
   @Override
   public void changeUrl(IUpdateTransaction trx, String url) {
      // The URL must not be null. An unchanged URL causes no update and no "UrlChanged"
      // notification.
      if (url.equals(getUrl()))
         return;
      setUrl(url);
      trx.update(this);
      notify(trx, "UrlChanged"); //$NON-NLS-1$
   }

   /**
    * {@inheritDoc}
    * <p>
    * Copies the URL and the html link target of this link.
    * </p>
    */
   @Override
   public AbstractLink doCopy(IUpdateTransaction trx, IEntity parent) {
      WebLink result = WebLink.create(parent);
      result.setUrl(getUrl());
      // AbstractLink.copy sets this same ordinal again after doCopy returns.
      result.setHtmlLinkTarget(getHtmlLinkTarget());
      return result;
   }

   @Override
   public WebLinkModel getHandle() {
      // The handle is a separate WebLinkModel. Edits to it reach this link only through
      // WebLinkModel.apply, which calls changeUrl and changeHtmlLinkTarget.
      return new WebLinkModel(getUrl(), getHtmlLinkTargetOrdinal());
   }

   @Override
   public String getLabel() {
      // The label is the URL itself, which is null until a URL has been set.
      return getUrl();
   }

   /**
    * returns the Target-URL pointing to.
    */
   @Override
   public String getUrl() {
      return fUrl;
   }

   @Override
   public String getTypeId() {
      return "WebLink"; //$NON-NLS-1$
   }

   public void init(IEntity parent) {
      super.init(); // zuerst super
      setParent(parent);
   }

   public void setUrl(String url) {
      fUrl = url;
   }

   @Override
   public String toString() {
      return "WebLink, Ziel ID: " + fUrl; //$NON-NLS-1$
   }

   /** The f url. */
   private String fUrl;
}
