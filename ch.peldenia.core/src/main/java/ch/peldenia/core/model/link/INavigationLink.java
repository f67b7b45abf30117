package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface INavigationLink extends IEntity, ILink {

    String TYPE_ID = "NavigationLink"; //$NON-NLS-1$

    String TARGET_CHANGED = "TargetChanged"; //$NON-NLS-1$
    /**
     * DELETED and RESURECTED hold the same strings as in IWebLink and IMailLink.
     */
    String DELETED = "Deleted"; //$NON-NLS-1$
    String RESURECTED = "Resurected"; //$NON-NLS-1$

    /**
     * NavigationLinkModel passes its target type id as targetType and its target entity id as
     * targetId, e.g. ("ParagraphProxy", 42).
     */
    void changeTarget(IUpdateTransaction trx, String targetType, int targetId);

    /**
     * Returns the model used by the link. The model does contain complete data
     * although this link might be deleted.
     */
    NavigationLinkModel getModel();

    int getTargetId();

    INavigationPage getTargetNavigationPage();

    String getTargetType();

}
