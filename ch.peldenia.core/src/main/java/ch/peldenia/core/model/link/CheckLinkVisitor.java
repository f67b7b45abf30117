/*
 * Decides whether the selected link still resolves. The flag starts valid, and only a navigation
 * link can make it invalid, when its target anchor is missing or no longer alive.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IAnchor;

public class CheckLinkVisitor implements ILinkVisitor {

    private boolean fValid = true;

    public boolean isValid() {
        return fValid;
    }

    @Override
    public void visit(DownloadLinkModel model) {
    }

    @Override
    public void visit(MailLinkModel model) {
    }

    @Override
    public void visit(NavigationLinkModel model) {
        IAnchor anchor = model.getTargetAnchor();
        if (anchor == null) {
            fValid = false;
            return;
        }
        fValid = anchor.isAlive();
    }

    @Override
    public void visit(WebLinkModel model) {
    }

}
