/*
 * Wraps the web link model of a web link action. create takes that model from the action's web
 * link, and getCopy, isIdentical and apply all delegate to it. The URL is the only value that can
 * be read or changed from outside.
 */
package ch.peldenia.paragraph.form.properties.action;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.model.link.WebLinkModel;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;

public class WebLinkActionModel implements IGubModel<WebLinkActionModel, IWebLinkAction> {

  public static WebLinkActionModel create(final IWebLinkAction action) {
    // Uses the web link's handle model as the editable state.
    final WebLinkModel linkModel = action.getWebLink().getHandle();
    final WebLinkActionModel result = new WebLinkActionModel(linkModel);
    return result;
  }

  private final WebLinkModel fWebLink;

  public WebLinkActionModel(final WebLinkModel linkModel) {
    fWebLink = linkModel;
  }

  @Override
  public void apply(final IUpdateTransaction trx, final IWebLinkAction domainObj) {
    // The web link model writes its own fields into the action's web link within the transaction.
    fWebLink.apply(trx, domainObj.getWebLink());
  }

  @Override
  public WebLinkActionModel getCopy() {
    // A new wrapper around a copied link model, so URL edits on the copy stay separate.
    return new WebLinkActionModel(fWebLink.getCopy());
  }

  public String getWebLinkURL() {
    return fWebLink.getUrl();
  }

  @Override
  public boolean isIdentical(final WebLinkActionModel t) {
    // Equal only when the two web link models report themselves identical.
    return fWebLink.isIdentical(t.getWebLinkModel());
  }

  public void setWebLinkURL(final String url) {
    fWebLink.setUrl(url);
  }

  private WebLinkModel getWebLinkModel() {
    return fWebLink;
  }

}
