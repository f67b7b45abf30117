/*
 * Holds the editable state of an e-mail form action: recipient, sender address and a navigation
 * link model. create reads these from the domain action, the UI changes them through the setters,
 * and apply writes all three back inside an update transaction. getCopy and isIdentical let a
 * caller keep an unchanged snapshot and compare it with an edited copy.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.email.IEMailAction;

public class EMailActionModel implements IGubModel<EMailActionModel, IEMailAction> {

  /**
   * Reads mail, sender address and the link's model from the domain action. No value is validated
   * here.
   */
  public static EMailActionModel create(final IEMailAction mailFormAction) {
    return new EMailActionModel(mailFormAction.getMail(), mailFormAction.getSenderAddress(), mailFormAction
        .getNavigationLink()
        .getModel());
  }

  private String                fEMail;

  private final NavigationLinkModel fLinkModel;

  private String                fSenderAddress;

  private EMailActionModel(final String email, final String senderAddress, final NavigationLinkModel linkModel) {
    fEMail = email;
    fSenderAddress = senderAddress;
    fLinkModel = linkModel;
  }

  @Override
  public void apply(final IUpdateTransaction transaction, final IEMailAction domainObj) {
    // All three values are written on every apply, whether or not they changed. The link is passed
    // on as its type id and target id.
    domainObj.changeMail(transaction, fEMail);
    domainObj.changeNavigationLink(transaction, fLinkModel.getTargetTypeId(), fLinkModel.getTargetId());
    domainObj.changeSenderAddress(transaction, fSenderAddress);
  }

  @Override
  public EMailActionModel getCopy() {
    // The strings are immutable and can be shared. The link model gets its own copy, so setLink on
    // one instance leaves the other untouched.
    return new EMailActionModel(fEMail, fSenderAddress, fLinkModel.getCopy());
  }

  public String getEMail() {
    return fEMail;
  }

  public NavigationLinkModel getLinkModel() {
    return fLinkModel;
  }

  public String getSenderAddress() {
    return fSenderAddress;
  }

  public int getTargetId() {
    return fLinkModel.getTargetId();
  }

  @Override
  public boolean isIdentical(final EMailActionModel t) {
    // True only when recipient, sender and link all match. For example, a changed sender alone
    // makes it false.
    if (fEMail.equals(t.getEMail()) && fSenderAddress.equals(t.getSenderAddress()) && fLinkModel.isIdentical(t.getLinkModel())) {
      return true;
    }
    return false;
  }

  public void setEMail(final String email) {
    fEMail = email;
  }

  public void setLink(final int id) {
    // The target type is fixed to "NavigationPageContent", so any id set here is treated as a
    // page-content id.
    fLinkModel.setLink(id, "NavigationPageContent");
  }

  public void setSenderAddress(final String text) {
    fSenderAddress = text;
  }

}
