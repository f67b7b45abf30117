package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;

public interface ILink extends IEntity {

    /**
     * Event key for an HTML target change, inherited by every link kind's interface.
     */
    public static final String HTML_TARGET_CHANGED = "HtmlTargetChanged"; //$NON-NLS-1$

    void changeHtmlLinkTarget(IUpdateTransaction trx, HtmlLinkTarget htmlLinkTarget);

    HtmlLinkTarget getHtmlLinkTarget();

    /**
     * Only content of the link, doesn't include the link's target-type
     */
    String getShortTextRepresentation();

}
