/*
 * Persistent download link entity; DownloadLinkModel.apply sets its resource id and, through
 * ILink, its HTML target within an update transaction.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IDownloadLink extends ILink {

    /**
     * Also the selection value LinkModel uses to pick the download variant.
     */
    String TYPE_ID = "DownloadLink"; //$NON-NLS-1$
    String DOWNLOAD_RESOURCE_CHANGED = "DownloadResourceChanged"; //$NON-NLS-1$

    void changeResourceId(IUpdateTransaction trx, int resourceId);

    DownloadLinkModel getHandle();

    int getResourceId();
}
