/*
 * Combines one navigation entry, its navigation content and a design theme into the view used when
 * a page is generated. Text, content and property getters forward to the page taken from the
 * navigation content, to the navigation page or content, or to the current project. Image getters
 * go through one helper that deploys an image handle, attaches the generator context and builds
 * HTML image info at the context's file depth. The theme can rule out header pictures whatever the
 * page says. The obstructed flag is the only mutable state and is simply stored for callers.
 */
package ch.peldenia.core.model.page.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.generator.IDesignResourceProvider;
import ch.peldenia.core.legacy.image.ImageInfoBuilder;
import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.core.model.link.IGeneratorContext;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPageContentProperties;
import ch.peldenia.core.model.page.IGeneratablePage;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageProperties;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;

import org.apache.commons.lang.StringEscapeUtils;

public class GeneratablePage implements IGeneratablePage {

    private final INavigationPage        fNavigationPage;
    private final INavigationPageContent fNavigationPageContent;
    private final IPage                  fPage;
    private final IDesignTheme           fDesignTheme;
    private boolean                      fObstructed = false;

    public GeneratablePage(INavigationPage navigationPage, INavigationPageContent navigationPageContent, IDesignTheme designTheme) {
        this.fNavigationPage = navigationPage;
        this.fNavigationPageContent = navigationPageContent;
        this.fDesignTheme = designTheme;
        // The page is fetched once here, so if the navigation content later returns a different
        // page, this object keeps using the old one.
        this.fPage = navigationPageContent.getPage();
    }

    public String getBrowserTitle() {
        return fNavigationPageContent.getBrowserTitle();
    }

    public IPageContent getCenterContent() {
        return fPage.getCenterContent();
    }

    public String getEntryDate() {
        return fPage.getTeaserDateLocalized();
    }

    public String getFileHeader() {
        return fPage.getFileHeaderConsideringInheritance();
    }

    /**
     * Returns null when the theme has no header picture, before any handle is looked up or
     * deployed. Otherwise the page's header picture handle, with inheritance taken into account,
     * goes through the shared helper.
     */
    public IFreemarkerImage getHeaderPic(IGeneratorContext context) {
        if (!fDesignTheme.hasHeaderPic()) {
            return null;
        }
        ImageUsageHandle handle = fPage.getHeaderPicHandleConsideringInheritance();

        return prepareHandleAndReturnHTMLImageInfo(handle, context);
    }

    public String getHtmlHeader() {
        return fPage.getHTMLHeaderConsideringInheritance();
    }

    public String getLanguage() {
        // Project language string with underscores turned into hyphens; for example, a value
        // printing as de_CH becomes de-CH.
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getProjectLanguage().toString().replace("_", "-");
    }

    public IPageContent getLeftContent() {
        return fPage.getLeftContent();
    }

    public INavigationPage getNavigationContext() {
        return fNavigationPage;
    }

    public int getNavigationPageId() {
        return this.fNavigationPage.getId();
    }

    public INavigationPageContentProperties getNavigationPageProperties() {
        return fNavigationPageContent.getProperties();
    }

    public int getObjectId() {
        return fNavigationPageContent.getId();
    }

    /**
     * The description is HTML-escaped here, so templates must not escape it a second time. For
     * example, a & b becomes a &amp; b.
     */
    public String getPageDescription() {
        return StringEscapeUtils.escapeHtml(fPage.getPageDescription());
    }

    public IPageProperties getPageProperties() {
        return this.fPage.getPageProperties();
    }

    public IPageContent getRightContent() {
        return fPage.getRightContent();
    }

    public IFreemarkerImage getSiteId(IGeneratorContext context) {
        ImageUsageHandle handle = fPage.getSiteIdHandleConsideringInheritance();

        return prepareHandleAndReturnHTMLImageInfo(handle, context);
    }

    public IFreemarkerImage getTeaserPic(IDesignResourceProvider designResourceProvider, IGeneratorContext context) {
        // Reads the page's own teaser picture handle directly, without the inheritance lookup used
        // for the header picture and site id.
        ImageUsageHandle handle = fPage.getTeaserPicHandle();

        return prepareHandleAndReturnHTMLImageInfo(handle, context);
    }

    public boolean hasHeaderPic() {
        // Both the theme and the page, with inheritance, must allow the header picture. This
        // matches the null check in getHeaderPic.
        if (!fDesignTheme.hasHeaderPic()) {
            return false;
        }
        return fPage.isShowHeaderPicConsideringInheritance();
    }

    public boolean hasLeft() {
        return this.fPage.getLeftContentEnabled();
    }

    public boolean hasRight() {
        return this.fPage.getRightContentEnabled();
    }

    public boolean hasSiteId() {
        return fPage.isShowSiteIdConsideringInheritance();
    }

    public boolean hasTeaserPic() {
        return fPage.hasTeaserPic();
    }

    public boolean isInSearchIndex() {
        return fPage.isInSearchIndex();
    }

    public boolean isObstructed() {
        return fObstructed;
    }

    public void setObstructed(boolean isObstructed) {
        this.fObstructed = isObstructed;
    }

    /**
     * The handle is deployed and given the context before the image info is built from it. The
     * handle must not be null, because it is dereferenced at once.
     */
    private IFreemarkerImage prepareHandleAndReturnHTMLImageInfo(ImageUsageHandle handle, IGeneratorContext context) {
        handle.deploy();
        handle.setGeneratorContext(context);

        return ImageInfoBuilder.createHTMLImageInfoFrom(handle, context.getFileDepth());
    }
}
