/*
 * Persistent link entity that owns one web, mail, navigation and download sub-link plus the id of
 * the selected kind. LinkModel.apply writes each sub-model into the entity returned by the
 * matching getter and then records the selection through changeSelection.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.transaction.IEntityProvider;

public interface ILinkProxy extends IEntity, IOwnedSetEntry {

    String TYPE_ID = "Link"; //$NON-NLS-1$

    String LINK_SELECTION_CHANGED = "LinkTypeSelectionChanged"; //$NON-NLS-1$

    /**
     * LinkModel passes one of the sub-link TYPE_ID values, for example "NavigationLink".
     */
    void changeSelection(IUpdateTransaction trx, String typeId);

    ILinkProxy copy(IUpdateTransaction trx, IEntity newParent);

    IDownloadLink getDownloadLink();

    IEntityResolver getEntityResolver();

    HtmlLinkTarget getHtmlLinkTarget();

    @Override
    int getId();

    @Override
    String getLabel();

    LinkModel getLinkModel();

    IMailLink getMailLink();

    INavigationLink getNavigationLink();

    INavigationLink getNavigationLink(IEntityProvider entityProvider);

    String getShortTextRepresentation();

    String getTextRepresentation();

    IWebLink getWebLink();

    boolean isDownloadLinkActive();

    boolean isNavigationLinkActive();

    boolean isWebLinkActive();

}
