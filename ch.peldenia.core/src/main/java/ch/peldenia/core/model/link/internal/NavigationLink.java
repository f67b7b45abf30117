package ch.peldenia.core.model.link.internal;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

/**
 * Representation of an internal link.<br>
 */
public class NavigationLink extends AbstractLink implements INavigationLink {

   /**
    * Erstellt ein neues Objekt des Typs {@link NavigationLink}.
    *
    * @param parent the parent
    * @return the navigation link
    */
   public static NavigationLink create(IEntity parent) {
      NavigationLink result = new NavigationLink();
      result.init(parent);
      return result;
   }

   /** {@inheritDoc} */
   @Override
   public void changeTarget(IUpdateTransaction trx, String targetType, int targetId) {
      // The type is validated before the change check, so an unsupported type fails even when the
      // id is unchanged.
      Assert.assertState(targetType.equals("ParagraphProxy") //$NON-NLS-1$
            || targetType.equals("NavigationPageContent"), "Unexpected type for link target: " //$NON-NLS-1$ //$NON-NLS-2$
            + targetType); // currently there is no other supported target type.

      // If both the id and the type are unchanged, nothing is updated or notified.
      if (getTargetId() == targetId && targetType.equals(getTargetType()))
         return;

      setTargetType(targetType);
      setTargetId(targetId);
      trx.update(this);
      // The change is reported straight through the transaction with null info, not through
      // notify.
      trx.notifyChange(this, "TargetChanged", null); //$NON-NLS-1$
   }

   /** {@inheritDoc} */
   @Override
   public String getLabel() {
      NavigationLinkModel handle = getModel();
      INavigationPage targetNavigationPage = handle.getTargetNavigationPage();
      // Returns "-> ?" when the target page cannot be resolved. Otherwise the result looks like "
      // -> Home/Intro": page name, a slash, then the anchor caption.
      if (targetNavigationPage == null)
         return "-> ?"; //$NON-NLS-1$
      return " -> " + targetNavigationPage.asName().getName() + "/" + handle.getTargetAnchor().getAnchorCaption(); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * Return the handle to this link.
    *
    * @return {@link NavigationLinkModel}
    */
   @Override
   public NavigationLinkModel getModel() {
      return new NavigationLinkModel(fTargetId, fTargetType, getHtmlLinkTargetOrdinal());
   }

   @Override
   public String getShortTextRepresentation() {
      IAnchor anchor = getModel().getTargetAnchor();
      // Page content targets show the page name. Other anchors show their caption, unless the
      // caption equals Messages.v7, in which case the page name is shown.
      if (anchor.getTypeId().equals("NavigationPageContent")) //$NON-NLS-1$
         return getTargetPageName();
      return anchor.getAnchorCaption().equals(Messages.v7) ? getTargetPageName() : anchor.getAnchorCaption();
   }

   /**
    * returns the id of the link pointing to.
    */
   @Override
   public int getTargetId() {
      return fTargetId;
   }

   /** {@inheritDoc} */
   @Override
   public INavigationPage getTargetNavigationPage() {
      // The target entity is looked up by type and id on every call.
      IEntity entity = InjectorProvider.getInstance(IRepoRegistry.class).getEntity(fTargetType, fTargetId);
      return NavigationHelpers.getNavigationPage(entity);
   }

   /**
    * returns the target type.
    */
   @Override
   public String getTargetType() {
      return fTargetType;
   }

   @Override
   public String getTypeId() {
      return "NavigationLink"; //$NON-NLS-1$
   }

   /**
    * Initializes the entity and sets its parent.<br>
    *
    * @param parent the parent
    */
   public void init(IEntity parent) {
      super.init();
      setParent(parent);
   }

   public void setTargetId(int targetId) {
      fTargetId = targetId;
   }

   public void setTargetType(String targetType) {
      // The type is passed to NavigationLinkModel.checkTargetType before it is stored.
      NavigationLinkModel.checkTargetType(targetType);
      fTargetType = targetType;
   }

   @Override
   protected AbstractLink doCopy(IUpdateTransaction trx, IEntity parent) {
      NavigationLink result = NavigationLink.create(parent);
      // Only the target id and type are copied here. The link target is set afterwards by
      // AbstractLink.copy.
      result.setTargetId(getTargetId());
      result.setTargetType(getTargetType());
      return result;
   }

   /**
    * Returns the name of the page pointing to.
    */
   private String getTargetPageName() {
      INavigationPage targetNavigationPage = getModel().getTargetNavigationPage();
      return targetNavigationPage == null ? "?" : targetNavigationPage.asName().getName(); //$NON-NLS-1$
   }

   public int fTargetId;

   public String fTargetType;
}
