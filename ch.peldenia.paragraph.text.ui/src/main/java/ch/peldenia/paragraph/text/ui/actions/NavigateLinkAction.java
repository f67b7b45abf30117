/*
 * Follows the link selected in the editor from a menu entry that is hidden on the toolbar. A link
 * with an active web link opens its URL in the external browser. Any other link has its navigation
 * target anchor resolved to a path by the search service, and that path is shown as a search
 * result. With no selected link the action does nothing.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.search.SearchResult;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.TextParagraphEditor;
import ch.peldenia.util.eclipse.WindowsPlatform;

public class NavigateLinkAction extends AbstractPeldeniaAction<TextParagraphEditor> {

    public static final String ID = "text.navigateLink";

    public NavigateLinkAction() {
        setPositionHint(IPeldeniaAction.PositionHint.TOP);
        setVisibleOnToolbar(false);
        setImageDescriptor(Activator.getImageDescriptor("icons/menu/navigate.png")); //$NON-NLS-1$
        setDisabledImageDescriptor(Activator
                .getImageDescriptor("icons/menu/navigate_gray.png"));
    }

    @Override
    public void run() {
        ILinkProxy link = getContext().getSelectedLink();
        if (link == null) {
            return;
        }
        
        // Web links take precedence; the navigation-link branch runs only when the web link is not
        // active.
        if (link.isWebLinkActive()) {
        	WindowsPlatform.openExternalBrowser(link.getWebLink().getUrl());
            return;
        }
        // Link to another paragraph -> show search result dialog
        IAnchor targetAnchor = link.getLinkModel().getNavLink().getTargetAnchor();
        ISearchService service = InjectorProvider.getInstance(ISearchService.class);
        IPath path = service.getPath(targetAnchor);

        // The result is built from the resolved path alone, with an empty string as the first
        // argument.
        SearchResult result = new SearchResult("", path);
        result.show();
    }
}
