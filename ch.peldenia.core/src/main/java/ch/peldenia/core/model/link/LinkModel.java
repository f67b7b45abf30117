/*
 * Editable form of a link entity that needs no transaction. It keeps a web, navigation, download
 * and mail sub-model side by side, plus a selection string naming the active one. Visitors reach
 * only the selected sub-model through accept, and the HTML target and validity are derived this
 * way. apply pushes every sub-model and then the selection into an ILinkProxy. createLink does the
 * same on a newly created proxy, either inside its own update or in a caller's transaction.
 */
package ch.peldenia.core.model.link;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.link.ILinkService;
import ch.peldenia.util.assertion.Assert;

public class LinkModel implements IGubModel<LinkModel, ILinkProxy> {

    /**
     * Resolves the selected link's HTML target. Mail links are not overridden, so for them the
     * result stays the initial self.
     */
    private static class HtmlLinkTargetResolver extends ILinkVisitor.Adapter {

        private HtmlLinkTarget fHtmlLinkTarget = HtmlLinkTarget.self;

        public HtmlLinkTarget getHtmlLInkTarget() {
            return fHtmlLinkTarget;
        }

        @Override
        public void visit(DownloadLinkModel downloadLink) {
            fHtmlLinkTarget = downloadLink.getHtmlLinkTarget();
        }

        @Override
        public void visit(NavigationLinkModel navigationLink) {
            fHtmlLinkTarget = navigationLink.getHtmlLinkTarget();
        }

        @Override
        public void visit(WebLinkModel webLink) {
            fHtmlLinkTarget = webLink.getHtmlLinkTarget();
        }

    }

    private final MailLinkModel fMailLink;
    private final WebLinkModel fWebLink;
    private final NavigationLinkModel fNavigationLink;
    private final DownloadLinkModel fDownloadLink;
    /**
     * Set only by selection changes; edits inside sub-models are tracked by their own flags and
     * combined in isDirty.
     */
    private boolean fDirty;
    /**
     * One of the four TYPE_ID strings, e.g. "NavigationLink"; any other value makes accept fail.
     */
    private String fSelection;

    public LinkModel() {
        // New links select the navigation variant, take their navigation model from ILinkService
        // and start the other variants empty.
        this(new WebLinkModel(), InjectorProvider.getInstance(ILinkService.class).getModel(), new DownloadLinkModel(), new MailLinkModel(),
                INavigationLink.TYPE_ID);
    }

    public LinkModel(WebLinkModel webLink, NavigationLinkModel navigationLink, DownloadLinkModel download, MailLinkModel mailLinkModel, String selection) {
        // Models built through the public constructor start clean.
        this(webLink, navigationLink, download, mailLinkModel, selection, false);
    }

    private LinkModel(WebLinkModel webLink, NavigationLinkModel navigationLink, DownloadLinkModel download, MailLinkModel mailLink, String selection, boolean dirty) {
        Assert.notNull(webLink);
        Assert.notNull(navigationLink);
        Assert.notNull(download);
        Assert.notNull(mailLink);
        Assert.notNull(selection);
        fWebLink = webLink;
        fNavigationLink = navigationLink;
        fDownloadLink = download;
        fMailLink = mailLink;
        fSelection = selection;
        fDirty = dirty;
    }

    public void accept(ILinkVisitor visitor) {
        if (fSelection.equals(IWebLink.TYPE_ID))
            fWebLink.accept(visitor);
        else if (fSelection.equals(INavigationLink.TYPE_ID))
            fNavigationLink.accept(visitor);
        else if (fSelection.equals(IDownloadLink.TYPE_ID))
            fDownloadLink.accept(visitor);
        else if (fSelection.equals(IMailLink.TYPE_ID))
            fMailLink.accept(visitor);
        else
            Assert.failState(new StringBuilder("Unknown link-type: ").append(fSelection).toString());
    }

    @Override
    public void apply(IUpdateTransaction trx, ILinkProxy uiLink) {
        // All four variants are written, not just the selected one, so the proxy keeps every
        // variant's data across selection switches.
        getWebLink().apply(trx, uiLink.getWebLink());
        getMailLink().apply(trx, uiLink.getMailLink());
        getNavLink().apply(trx, uiLink.getNavigationLink());
        getDownloadLink().apply(trx, uiLink.getDownloadLink());
        uiLink.changeSelection(trx, fSelection);
    }

    public ILinkProxy createLink(final IEntity parent) {
        // A one-element array lets the anonymous IUpdate, which cannot assign a local variable,
        // hand the new proxy back for the return.
        final ILinkProxy[] result = new ILinkProxy[1];
        InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {

            @Override
            public void run(IUpdateTransaction transaction) {
                result[0] = InjectorProvider.getInstance(ILinkService.class).createUiLink(transaction, parent);
                LinkModel.this.apply(transaction, result[0]);
            }
        });
        return result[0];
    }

    /**
     * For callers already holding a transaction: creates the proxy and applies this model within
     * it, with no separate update.
     */
    public ILinkProxy createLink(IUpdateTransaction trx, IEntity parent) {
        ILinkProxy result = InjectorProvider.getInstance(ILinkService.class).createUiLink(trx, parent);
        apply(trx, result);
        return result;
    }

    @Override
    public LinkModel getCopy() {
        // Copies every sub-model and the selection; the copy's own dirty flag starts false even if
        // this model is dirty.
        return new LinkModel(fWebLink.getCopy(), fNavigationLink.getCopy(), fDownloadLink.getCopy(), fMailLink.getCopy(), fSelection);
    }

    public DownloadLinkModel getDownloadLink() {
        return fDownloadLink;
    }

    public HtmlLinkTarget getHtmlLinkTarget() {
        // A fresh visitor per call, since the visitor keeps its result as state.
        HtmlLinkTargetResolver visitor = new HtmlLinkTargetResolver();
        accept(visitor);
        return visitor.getHtmlLInkTarget();
    }

    public MailLinkModel getMailLink() {
        return fMailLink;
    }

    public NavigationLinkModel getNavLink() {
        return fNavigationLink;
    }

    /**
     * returns the identifier for the active type
     */
    public String getSelection() {
        return fSelection;
    }

    public WebLinkModel getWebLink() {
        return fWebLink;
    }

    public boolean isDirty() {
        // Unselected sub-models count too, so editing the web URL marks the link dirty even while
        // navigation is selected.
        if (fDirty)
            return true;
        if (fDownloadLink.isDirty())
            return true;
        if (fWebLink.isDirty())
            return true;
        if (fNavigationLink.isDirty())
            return true;
        if (fMailLink.isDirty())
            return true;
        return false;
    }

    @Override
    public boolean isIdentical(LinkModel other) {
        // Unselected variants are compared as well, so two navigation links that differ only in
        // their download resource id are not identical.
        if (!fSelection.equals(other.fSelection))
            return false;
        if (!getNavLink().isIdentical(other.getNavLink()))
            return false;
        if (!getWebLink().isIdentical(other.getWebLink()))
            return false;
        if (!getDownloadLink().isIdentical(other.getDownloadLink()))
            return false;
        if (!getMailLink().isIdentical(other.getMailLink()))
            return false;

        return true;
    }

    public boolean isNavigationLink() {
        return fSelection.equals(INavigationLink.TYPE_ID);
    }

    /**
     * for example the referenced anchor of a navigation link is still alive
     */
    public boolean isValidLink() {
        // Non-navigation selections always report valid, because CheckLinkVisitor checks only
        // navigation targets.
        CheckLinkVisitor visitor = new CheckLinkVisitor();
        accept(visitor);
        return visitor.isValid();
    }

    public boolean isWeblink() {
        return fSelection.equals(IWebLink.TYPE_ID);
    }

    public void setSelection(String selection) {
        // A null selection throws NullPointerException here; an unchanged selection keeps the
        // model clean.
        if (selection.equals(this.fSelection))
            return;
        fDirty = true;
        this.fSelection = selection;
    }

    public void setUrl(String value) {
        // Edits the web variant regardless of the current selection.
        fWebLink.setUrl(value);
    }
}
