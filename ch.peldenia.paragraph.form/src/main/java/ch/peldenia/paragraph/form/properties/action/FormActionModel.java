/*
 * Groups the three form action sub-models (e-mail, web link, navigation link) with the type id of
 * the action currently chosen. create builds all three from the paragraph, whichever action is
 * active. apply writes the chosen type and then every sub-model in a single transaction. getCopy
 * and isIdentical work across the whole group, so the dialog can compare a before and after
 * snapshot as one value.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.IFormParagraph;

public class FormActionModel implements IGubModel<FormActionModel, IFormParagraph> {

  public static FormActionModel create(final IFormParagraph paragraph) {

    // Every sub-model is built, so switching the active action in the UI still finds edits to the
    // others intact.
    final EMailActionModel emailAction = EMailActionModel.create(paragraph.getEMailFormAction());
    final WebLinkActionModel webLinkAction = WebLinkActionModel.create(paragraph.getWebLinkAction());
    final NavigationLinkActionModel navigationLinkAction = NavigationLinkActionModel.create(paragraph
        .getNavigationLinkAction());
    final FormActionModel model = new FormActionModel(emailAction, webLinkAction, navigationLinkAction, paragraph
        .getFormAction()
        .getTypeId());
    return model;
  }

  private final EMailActionModel            fEMailActionModel;
  /**
   * Type id of the active action, taken from the paragraph's form action and later replaced by the
   * getTypeId of whichever disclosure item the user selects.
   */
  private String                      fCurrent;
  private final WebLinkActionModel          fWebLinkActionModel;
  private final NavigationLinkActionModel   fNavigationLinkActionModel;

  private FormActionModel(final EMailActionModel emailAction, final WebLinkActionModel webLinkAction,
      final NavigationLinkActionModel navigationLinkActionModel, final String current) {

    fEMailActionModel = emailAction;
    fWebLinkActionModel = webLinkAction;
    fNavigationLinkActionModel = navigationLinkActionModel;
    fCurrent = current;
  }

  @Override
  public void apply(final IUpdateTransaction trx, final IFormParagraph domainObj) {
    // The active type is changed first. The sub-models follow, so inactive actions keep their
    // edited values too.
    domainObj.changeCurrentActionType(trx, fCurrent);
    fEMailActionModel.apply(trx, domainObj.getEMailFormAction());
    fWebLinkActionModel.apply(trx, domainObj.getWebLinkAction());
    fNavigationLinkActionModel.apply(trx, domainObj.getNavigationLinkAction());
  }

  @Override
  public FormActionModel getCopy() {
    // Deep copy: each sub-model copies itself and fCurrent is an immutable string, so editing the
    // copy cannot alter this instance.
    return new FormActionModel(fEMailActionModel.getCopy(), fWebLinkActionModel.getCopy(), fNavigationLinkActionModel
        .getCopy(), fCurrent);
  }

  public EMailActionModel getEMailActionModel() {
    return fEMailActionModel;
  }

  public NavigationLinkActionModel getNavigationLinkActionModel() {
    return fNavigationLinkActionModel;
  }

  public WebLinkActionModel getWebLinkActionModel() {
    return fWebLinkActionModel;
  }

  @Override
  public boolean isIdentical(final FormActionModel t) {
    // All four parts must match. For example, switching from the e-mail to the web link action
    // with no other edit still gives false, so that switch counts as a change.
    if (fEMailActionModel.isIdentical(t.getEMailActionModel()) && fWebLinkActionModel.isIdentical(t.getWebLinkActionModel()) && fNavigationLinkActionModel
        .isIdentical(t
            .getNavigationLinkActionModel()) && fCurrent.equals(t.fCurrent)) {
      return true;
    }
    return false;
  }

  /**
   * Called by the disclosure listener with the selected item's type id.
   */
  public void setCurrent(final String current) {
    fCurrent = current;

  }

}
