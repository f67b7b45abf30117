/*
 * Declares creators for the project's model objects, such as categories, page content, fields,
 * several kinds of link, image usages and actions, navigation pages, paragraphs, settings, size
 * patches and words. Most creators take an IUpdateTransaction first so that the new object is made
 * inside the caller's change. Only createCategory, the key/value createField, createParagraph and
 * createWord take no transaction. DesignService gets this factory from the injector to create a
 * project setting the first time a theme color is overridden.
 */
package ch.peldenia.core.services.factory;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.model.image.actions.IImageInOriginalSizeAction;
import ch.peldenia.core.model.image.handle.ActionHandles;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.internal.WebLink;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageContentParent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IPeldeniaObjectFactory extends IDisposable {

    /**
     * Four fixed string constants are shared with implementers and callers through the interface,
     * where the modifiers written here are implicit anyway.
     */
    public final static String NAVIGATION_PAGE_CREATED = "NavigationPageCreated";
    public static final String NAVIGATION_POINT_CREATED = "NavigationPointCreated";
    public static final String LINK_INFO_CREATED = "LinkInfoObjectCreated";
    public static final String LINK_FROM_CREATED = "LinkFromCreated";

    ICategory createCategory(ICategory parent, String name, ICategory.CategoryType type);

    IPageContent createContent(IUpdateTransaction transaction, IPageContentParent parent, boolean inSidebar);

    IDownloadLink createDownloadLink(IUpdateTransaction transaction, IEntityResolver entityResolver);

    /**
     * Returns the concrete EntityResolver, which is the type createImageInOriginalSizeAction
     * expects, while the link and null-action creators accept the IEntityResolver interface.
     */
    EntityResolver createEntityResolver(IUpdateTransaction transaction, IEntity entity);

    /**
     * Three overloads take only a transaction, a transaction with a key and value, or a key and
     * value without any transaction.
     */
    IField createField(IUpdateTransaction transaction);

    IField createField(IUpdateTransaction transaction, String key, String value);

    IField createField(String key, String value);

    IImageInOriginalSizeAction createImageInOriginalSizeAction(IUpdateTransaction transaction, EntityResolver entityResolver);

    /**
     * Takes every part of the usage at once: the parent entity, alt text, visibility flag, image
     * source, clipping handle and action handles.
     */
    IImageUsage createImageUsage(IUpdateTransaction transaction, IEntity parent, String altText, boolean showImage,
            IImageSource imageSource, IClippingHandle clipping, ActionHandles actionHandles);

    ILinkProxy createLink(IUpdateTransaction transaction, IEntity entity);

    IMailLink createMailLink(IUpdateTransaction transaction, IEntityResolver entityResolver);

    /**
     * These two overloads differ only in whether they take the link's entity or an entity
     * resolver.
     */
    INavigationLink createNavigationLink(IUpdateTransaction transaction, IEntity entity);

    INavigationLink createNavigationLink(IUpdateTransaction transaction, IEntityResolver entityResolver);

    /**
     * Takes the target's type and id directly, where the other overloads take an entity or a
     * resolver.
     */
    INavigationLink createNavigationLink(IUpdateTransaction transaction, String targetType, int targetId, IEntity parent);

    /**
     * The page type and root flag are given explicitly, and no parent is passed here.
     */
    INavigationPage createNavigationPage(IUpdateTransaction transaction, PageType navigationPageType, boolean root);

    INullImageAction createNullImageAction(IUpdateTransaction transaction, IEntityResolver entityResolver);

    IParagraphProxy createParagraph(String paragraphType, IPageContent parentContent);

    IResourceCategoryRelation createResourceCategoryRelation(IUpdateTransaction transaction, IProjectResource resource,
            ICategory category);

    /**
     * DesignService calls this with the full settings key and the color value when no setting
     * exists yet for that key.
     */
    IProjectSetting createSetting(IUpdateTransaction transaction, String key, String value);

    /**
     * The position, size and rotation values are ints, while the scale is a double.
     */
    IClippingInfo createSizePatch(IUpdateTransaction transaction, IEntity parent, boolean enabled, int x, int y,
            int width, int height, double scale, int rotate);

    /**
     * Returns the concrete WebLink for a linking entity, while the aggregate variant below builds
     * an IWebLink from a resolver.
     */
    WebLink createWebLink(IUpdateTransaction transaction, IEntity linkFrom);

    IWebLink createWebLinkForLinkAggregat(IUpdateTransaction transaction, IEntityResolver entityResolver);

    IWord createWord(String text);

}
