/*
 * Lists the HTML target choices a link can carry. Each pairs a display label with the target
 * attribute value: "_self" for the same window or "_blank" for a new one.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;

/**
 * All possible values a LinkTarget can contain
 */
public enum HtmlLinkTarget implements ILabelEnum {
    /**
     * Link models persist these values by ordinal, so the order self=0, blank=1 must stay fixed.
     */
    self(Messages.p133, "_self"), //$NON-NLS-1$
    blank(Messages.p134, "_blank"); //$NON-NLS-1$

    private final String fLabel;
    private final String fTarget;

    private HtmlLinkTarget(String label, String target) {
        fLabel = label;
        fTarget = target;
    }

    @Override
    public String getLabel() {
        return fLabel;
    }

    public String getTarget() {
        return fTarget;
    }

    public boolean isVisible() {
        return true;
    }
}
