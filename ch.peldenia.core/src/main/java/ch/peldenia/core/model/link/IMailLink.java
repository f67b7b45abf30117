/*
 * Persistent mail link entity; MailLinkModel.apply sets its address, and getHandle returns the
 * editable model.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IMailLink extends IEntity, ILink {

    String TYPE_ID = "MailLink"; //$NON-NLS-1$
    /**
     * These event strings have the same values as the IWebLink constants of the same names.
     */
    String URL_CHANGED = "UrlChanged"; //$NON-NLS-1$
    String CREATED = "Created"; //$NON-NLS-1$
    String DELETED = "Deleted"; //$NON-NLS-1$
    String RESURECTED = "Resurected"; //$NON-NLS-1$


    void changeAddress(IUpdateTransaction transaction, String mailAddress);

    String getAddress();

    MailLinkModel getHandle();
}
