/*
 * Defines a form action that carries a mail address, a sender address and a navigation link whose
 * target page is exposed as a path through getLinkPath. The change methods take an update
 * transaction, and exchangeLinkObject swaps in an existing link entity by object id instead of
 * retargeting the current one.
 */
package ch.peldenia.paragraph.form.model.action.email;

import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.form.model.action.IFormAction;

public interface IEMailAction extends IFormAction {
    public static final String TYPE_ID = "ch.peldenia.paragraph.form.action.email";

    public void changeMail(IUpdateTransaction trx, String mail);

    public void changeSenderAddress(IUpdateTransaction transaction, String senderAddress);

    public INavigationLink getNavigationLink();

    /**
     * Exchanges the given link object with the existing one.
     * 
     * @param id
     *            object id of new link object
     */
    public void exchangeLinkObject(IUpdateTransaction transaction, int id);

    public String getMail();

    public String getSenderAddress();

    public String getLinkPath();

    public void changeNavigationLink(IUpdateTransaction trx, String objectType, int id);
}
