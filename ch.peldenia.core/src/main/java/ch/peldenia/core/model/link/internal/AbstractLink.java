package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.model.link.ILink;
import ch.peldenia.core.services.data.IUpdateTransaction;

public abstract class AbstractLink extends Entity implements ILink {

   /** The f html link target ordinal. */
   private int fHtmlLinkTargetOrdinal;

   public AbstractLink() {
      fHtmlLinkTargetOrdinal = HtmlLinkTarget.self.ordinal();
   }

   /**
    * Ändert die HtmlLinkTarget.
    *
    * @param trx the trx
    * @param htmlLinkTarget the html link target
    */
   @Override
   public void changeHtmlLinkTarget(IUpdateTransaction trx, HtmlLinkTarget htmlLinkTarget) {
      // If the target is unchanged, nothing is updated and no "HtmlTargetChanged" event is sent.
      if (htmlLinkTarget.ordinal() == fHtmlLinkTargetOrdinal)
         return;
      setHtmlLinkTarget(htmlLinkTarget);
      trx.update(this);

      notify(trx, "HtmlTargetChanged"); //$NON-NLS-1$
   }

   @Override
   public final IEntity copy(IUpdateTransaction trx, IEntity parent) {
      // The subclass creates its own copy first. The target ordinal is then always overwritten
      // here, and the copy is saved last, so doCopy implementations need not copy the target or
      // save.
      AbstractLink result = doCopy(trx, parent);
      result.setHtmlLinkTargetOrdinal(fHtmlLinkTargetOrdinal);
      trx.save(result);
      return result;
   }

   /**
    * Erzeugt eine Kopie von diesem Link im gegebenen Parent-Object.
    *
    * @param trx
    * @param parent
    * @return
    */
   protected abstract AbstractLink doCopy(IUpdateTransaction trx, IEntity parent);

   @Override
   public HtmlLinkTarget getHtmlLinkTarget() {
      // The stored ordinal must be a valid index into HtmlLinkTarget.values(), or this throws
      // ArrayIndexOutOfBoundsException.
      return HtmlLinkTarget.values()[fHtmlLinkTargetOrdinal];
   }

   /**
    * @return the HtmlLinkTargetOrdinal
    */
   public int getHtmlLinkTargetOrdinal() {
      return fHtmlLinkTargetOrdinal;
   }

   @Override
   public String getShortTextRepresentation() {
      return getLabel();
   }

   @Override
   public void init() {
      super.init();
      // Re-initialising resets the target to self, the same default the constructor sets.
      fHtmlLinkTargetOrdinal = HtmlLinkTarget.self.ordinal();
   }

   /**
    * Setzt die HtmlLinkTarget.
    *
    * @param htmlLinkTarget the new html link target
    */
   protected final void setHtmlLinkTarget(HtmlLinkTarget htmlLinkTarget) {
      setHtmlLinkTargetOrdinal(htmlLinkTarget.ordinal());
   }

   /**
    * Setzt die HtmlLinkTarget.
    *
    * @param value the ordinal of the new html link target
    */
   private void setHtmlLinkTargetOrdinal(int value) {
      fHtmlLinkTargetOrdinal = value;
   }
}
