/*
 * Persisted link entity holding an email address as a plain string. changeAddress stores a new
 * address, registers the update and fires "UrlChanged", and skips all of it when the address is
 * unchanged. The label, toString and the MailLinkModel handle all expose that address.
 */
package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.model.link.MailLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Implements {@link IMailLink}
 */
public class MailLink extends AbstractLink implements IMailLink {

   /** The f address. */
   private String fAddress;

   /**
    * Erstellt ein neues Objekt des Typs {@link MailLink}.
    *
    * @param parent the parent
    *
    * @return the mail link
    */
   public static MailLink create(IEntity parent) {
      MailLink result = new MailLink();
      result.init(parent);
      return result;
   }

   protected MailLink() {
   }

   /** {@inheritDoc} */
   @Override
   public void changeAddress(IUpdateTransaction trx, String address) {
      // The check calls equals on the argument, so a stored null address is replaced by any
      // non-null one.
      if (address.equals(getAddress()))
         return;
      setAddress(address);
      trx.update(this);
      notify(trx, "UrlChanged"); //$NON-NLS-1$
   }

   @Override
   public MailLink doCopy(IUpdateTransaction trx, IEntity parent) {
      // Only the address is copied here; AbstractLink.copy then sets the target ordinal and saves
      // the result.
      MailLink result = MailLink.create(parent);
      result.setAddress(getAddress());
      return result;
   }

   /**
    * returns the current email-address.
    */
   @Override
   public String getAddress() {
      return fAddress;
   }

   @Override
   public MailLinkModel getHandle() {
      // The handle carries only the address, not the link target ordinal.
      return new MailLinkModel(getAddress());
   }

   @Override
   public String getLabel() {
      return getAddress();
   }

   @Override
   public String getTypeId() {
      return "MailLink"; //$NON-NLS-1$
   }

   public void init(IEntity parent) {
      super.init();
      setParent(parent);
   }

   public void setAddress(String address) {
      fAddress = address;
   }

   @Override
   public String toString() {
      return "MailLink: " + fAddress; //$NON-NLS-1$
   }
}
