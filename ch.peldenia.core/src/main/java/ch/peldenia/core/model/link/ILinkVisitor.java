/*
 * Double dispatch over the four link models: each model's accept calls visit(this), so the
 * overload chosen matches the concrete model.
 */
package ch.peldenia.core.model.link;

public interface ILinkVisitor {

    void visit(DownloadLinkModel downloadLink);

    void visit(MailLinkModel mailLink);

    void visit(NavigationLinkModel navigationLink);

    void visit(WebLinkModel webLink);


    /**
     * Empty bodies let visitors override only the kinds they handle, as LinkModel's target
     * resolver does.
     */
    static class Adapter implements ILinkVisitor {

        @Override
        public void visit(DownloadLinkModel downloadLink) {
        }

        @Override
        public void visit(MailLinkModel mailLink) {
        }

        @Override
        public void visit(NavigationLinkModel navigationLink) {
        }

        @Override
        public void visit(WebLinkModel webLink) {
        }
    }
}
