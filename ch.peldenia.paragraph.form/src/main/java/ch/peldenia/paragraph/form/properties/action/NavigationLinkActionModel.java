/*
 * Wraps the navigation link model of a navigation link action. It copies, compares and applies
 * that link as a unit. The target can only be changed through setTargetId, which always sets the
 * type to page content.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;

public class NavigationLinkActionModel implements IGubModel<NavigationLinkActionModel, INavigationLinkAction> {

  public static NavigationLinkActionModel create(final INavigationLinkAction action) {
    // Keeps the link model returned by the domain action's navigation link without building a new
    // one.
    final NavigationLinkModel model = action.getNavigationLink().getModel();
    return new NavigationLinkActionModel(model);
  }

  private final NavigationLinkModel fNavigationLinkModel;

  private NavigationLinkActionModel(final NavigationLinkModel model) {
    fNavigationLinkModel = model;
  }

  @Override
  public void apply(final IUpdateTransaction trx, final INavigationLinkAction domainObj) {
    // The whole link, type and target, is written by the link model itself within the given
    // transaction.
    fNavigationLinkModel.apply(trx, domainObj.getNavigationLink());
  }

  @Override
  public NavigationLinkActionModel getCopy() {
    // Copies the link model so edits to the copy stay separate from the snapshot.
    return new NavigationLinkActionModel(fNavigationLinkModel.getCopy());
  }

  public int getTargetId() {
    return fNavigationLinkModel.getTargetId();
  }

  @Override
  public boolean isIdentical(final NavigationLinkActionModel t) {
    // Delegates to the link model: equal type and target give true.
    return fNavigationLinkModel.isIdentical(t.getNavigationLinkModel());
  }

  public void setTargetId(final int targetObjectId) {
    fNavigationLinkModel.setLink(targetObjectId, "NavigationPageContent");

  }

  /**
   * Private, but isIdentical can call it on another instance because access is per class.
   */
  private NavigationLinkModel getNavigationLinkModel() {
    return fNavigationLinkModel;
  }

}
