/*
 * Declares a visitor with one visit overload per form action kind (e-mail, navigation link and web
 * link), so callers can branch on the concrete action by passing a visitor to IFormAction.accept.
 * Adapter gives empty implementations, so a subclass overrides only the kinds it handles.
 */
package ch.peldenia.paragraph.form.model.action;

import ch.peldenia.paragraph.form.model.action.email.IEMailAction;
import ch.peldenia.paragraph.form.model.action.navigationlink.INavigationLinkAction;
import ch.peldenia.paragraph.form.model.action.weblink.IWebLinkAction;

public interface IFormActionVisitor {

    void visit(IEMailAction emailAction);

    void visit(INavigationLinkAction navigationLinkAction);

    void visit(IWebLinkAction webLinKAction);

    public static class Adapter implements IFormActionVisitor {

        @Override
        public void visit(IEMailAction emailAction) {
        }

        @Override
        public void visit(INavigationLinkAction navigationLinkAction) {
        }

        @Override
        public void visit(IWebLinkAction webLinKAction) {
        }

    }
}
