/*
 * Persistent web link entity holding a URL. LinkModel.apply writes the web sub-model into it
 * through getWebLink, and getHandle returns a WebLinkModel.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IWebLink extends IEntity, ILink {

    /**
     * Also the selection value for which LinkModel.accept visits the web sub-model.
     */
    public static final String TYPE_ID = "WebLink"; //$NON-NLS-1$
    public static final String URL_CHANGED = "UrlChanged"; //$NON-NLS-1$
    public static final String CREATED = "Created"; //$NON-NLS-1$
    public static final String DELETED = "Deleted"; //$NON-NLS-1$
    public static final String RESURECTED = "Resurected"; //$NON-NLS-1$

    void changeUrl(IUpdateTransaction trx, String url);

    WebLinkModel getHandle();

    String getUrl();
}
