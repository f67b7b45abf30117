package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPoint;

/**
 * Chooses the icon of a navigation element by its kind. After the element accepted this visitor,
 * getImage answers the icon's key for ApplicationPlugin.getImage.
 */
public class PageIconProvider extends INavigationElementVisitor.Adapter {

    private String fImage;

    public String getImage() {
        return fImage;
    }

    @Override
    public void visit(INavigationPoint navigationPoint) {
        fImage = ApplicationPlugin.IMG_LINK_ICON;
    }

    @Override
    public void visitAccessPage(INavigationPage navigationPage) {
        fImage = ApplicationPlugin.IMG_ACCESS_PAGE;
    }

    @Override
    public void visitDetailPage(INavigationPage detailPage) {
        fImage = detailPage.isEnabled() ? ApplicationPlugin.IMG_DETAIL_PAGE : ApplicationPlugin.IMG_DETAIL_PAGE_DISABLED;
    }

    @Override
    public void visitMainPage(INavigationPage mainPage) {
        // The root page stands for the whole navigation.
        if (mainPage.isRootPage()) {
            fImage = ApplicationPlugin.NAVIGATOR_ICON;
            return;
        }
        if (!mainPage.isEnabled()) {
            fImage = ApplicationPlugin.IMG_MAIN_PAGE_DISABLED;
            return;
        }
        // Main pages directly under the root are the top level of the site, deeper ones are sub
        // pages.
        INavigationPage parent = mainPage.getNavParent();
        if (parent == null || parent.isRootPage()) {
            fImage = ApplicationPlugin.IMG_MAIN_PAGE_NAV;
        } else {
            fImage = ApplicationPlugin.IMG_SUB_PAGE;
        }
    }

    @Override
    public void visitSearchPage(INavigationPage navigationPage) {
        fImage = ApplicationPlugin.IMG_SEARCH_PAGE_ICON;
    }

    @Override
    public void visitShortcutPage(INavigationPage navigationPage) {
        fImage = ApplicationPlugin.SHORTCUTS_ICON;
    }
}
