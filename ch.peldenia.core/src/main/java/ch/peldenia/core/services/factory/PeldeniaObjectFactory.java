/*
 * Creates and stores the model's entities: categories, fields, links, image usages, navigation
 * pages with their page and content areas, paragraphs, project settings, clipping info and
 * spelling words. Most methods take an open IUpdateTransaction. They build the entity through its
 * static create method, set starting values, save it and, where a resolver is given, add it to
 * that resolver. createCategory, createField(key, value), createParagraph and createWord instead
 * run their own update through the IDataService taken from InjectorProvider. createNavigationPage
 * starts a chain: the navigation page, then its content, then a Page with three PageContent areas.
 */
package ch.peldenia.core.services.factory;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.entity.IEntityResolver;
import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.model.field.internal.Field;
import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.model.image.actions.IImageInOriginalSizeAction;
import ch.peldenia.core.model.image.actions.internal.ImageInOriginalSizeAction;
import ch.peldenia.core.model.image.handle.ActionHandles;
import ch.peldenia.core.model.image.imagesource.IImageSource;
import ch.peldenia.core.model.image.internal.ImageUsage;
import ch.peldenia.core.model.image.internal.NullImageAction;
import ch.peldenia.core.model.link.IDownloadLink;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.model.link.IMailLink;
import ch.peldenia.core.model.link.INavigationLink;
import ch.peldenia.core.model.link.IWebLink;
import ch.peldenia.core.model.link.NavigationLinkModel;
import ch.peldenia.core.model.link.internal.DownloadLink;
import ch.peldenia.core.model.link.internal.LinkProxy;
import ch.peldenia.core.model.link.internal.MailLink;
import ch.peldenia.core.model.link.internal.NavigationLink;
import ch.peldenia.core.model.link.internal.WebLink;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.NavigationPage;
import ch.peldenia.core.model.navigation.internal.NavigationPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.page.IPageContentParent;
import ch.peldenia.core.model.page.internal.Page;
import ch.peldenia.core.model.page.internal.PageContent;
import ch.peldenia.core.model.paragraph.AbstractParagraphImpl;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.model.paragraph.internal.ParagraphProxy;
import ch.peldenia.core.model.patch.IClippingInfo;
import ch.peldenia.core.model.patch.internal.ClippingInfo;
import ch.peldenia.core.model.project.IProjectSetting;
import ch.peldenia.core.model.project.internal.ProjectSetting;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.resource.internal.Category;
import ch.peldenia.core.model.resource.internal.ResourceCategoryRelation;
import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.model.spell.internal.Word;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.entity.IEntityResolverRepo;
import ch.peldenia.core.repository.projectsettings.IProjectSettingRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.language.ILanguageService;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.image.size.IClippingHandle;
import ch.peldenia.util.assertion.Assert;

import com.google.inject.Inject;

import java.util.Date;

import org.apache.commons.lang.NullArgumentException;

/**
 * Holds no state except the repo registry, which createEntityResolver and createSetting use to
 * find the repositories they save through.
 */
public class PeldeniaObjectFactory extends AbstractService implements IPeldeniaObjectFactory
{
   private final IRepoRegistry fRepoRegistry;

   @Inject
   public PeldeniaObjectFactory(IRepoRegistry repoRegistry)
   {
      // The constructor rejects a null registry here, so a missing registry fails when the factory
      // is built and not at the first repository lookup.
      if (repoRegistry == null)
         throw new NullArgumentException("repoRegistry"); //$NON-NLS-1$

      fRepoRegistry = repoRegistry;
   }

   public ICategory createCategory(final ICategory parent, final String name, final ICategory.CategoryType categoryType)
   {
      // The category is created outside the update so the anonymous IUpdate can capture it as a
      // final local and the method can return it afterwards.
      final ICategory result = Category.create(parent, name, categoryType);

      IDataService dataService = InjectorProvider.getInstance(IDataService.class);
      dataService.execute(new IUpdate()
      {
         public void run(IUpdateTransaction transaction)
         {
            // The new category is saved before parent.addChild links it, so the child already
            // exists in the transaction. With a null parent the category is only saved and stays
            // top-level.
            transaction.save(result);
            if (parent != null)
            {
               parent.addChild(transaction, result);
            }
         }
      });

      return result;
   }

   public IPageContent createContent(final IUpdateTransaction trx, final IPageContentParent page, final boolean isInSidebar)
   {
      // createPage passes true for isInSidebar for the left and right areas and false for the
      // center area.
      final IPageContent result = PageContent.create(page, isInSidebar);
      trx.save(result);

      return result;
   }
   
   public IDownloadLink createDownloadLink(final IUpdateTransaction trx, final IEntityResolver resolver)
   {
      // The link is created with no parent and resource id -1. It is saved before resolver.add, so
      // the resolver receives an entity that already exists in the transaction.
      DownloadLink result = DownloadLink.create(null);
      result.setResourceId(-1);
      
      trx.save(result);
      resolver.add(trx, result);
      
      return result;
   }

   public EntityResolver createEntityResolver(final IUpdateTransaction trx, final IEntity parent)
   {
      EntityResolver result = EntityResolver.create(parent);
      // Unlike the other entities, the resolver is saved through its repository from the registry,
      // not through trx.save.
      getEntityResolverRepo().save(trx, result);

      return result;
   }

   public IField createField(final IUpdateTransaction trx)
   {
      // Delegates with an empty key and an empty value, so the field is stored even before it has
      // content.
      return createField(trx, "", "");  //$NON-NLS-1$//$NON-NLS-2$
   }

   public IField createField(final IUpdateTransaction trx, final String key, final String value)
   {
      Field field = Field.create();

      field.setKey(key);
      field.setValue(value);

      trx.save(field);

      return field;
   }

   public IField createField(final String key, final String value)
   {
      IDataService dataService = InjectorProvider.getInstance(IDataService.class);
      // Opens its own update and reads the created field back through the anonymous IUpdate's
      // fResult member. This works because execute returns the IUpdate it ran, as the .fResult
      // access on its result requires.
      return dataService.execute(new IUpdate()
      {
         IField fResult;

         public void run(IUpdateTransaction transaction)
         {
            fResult = createField(transaction, key, value);
         }
      }).fResult;
   }
   
   public IImageInOriginalSizeAction createImageInOriginalSizeAction(IUpdateTransaction trx, EntityResolver parent)
   {
      // The action's parent is the given resolver. It is only saved here and is not added to that
      // resolver.
      ImageInOriginalSizeAction action = ImageInOriginalSizeAction.create(parent);
      trx.save(action);
      
      return action;
   }   

   public IImageUsage createImageUsage(final IUpdateTransaction transaction, final IEntity parent, final String altText,
                                       final boolean showImage, final IImageSource source, final IClippingHandle patch,
                                       final ActionHandles actionsHandle)
   {
      ImageUsage result = ImageUsage.create(parent);
      result.setAltText(altText);
      result.setShowPic(showImage);

      // Saving and completeAggregate must come before the steps below, because getClippingInfo and
      // changeActions act on the parts that the aggregate holds.
      transaction.save(result);
      result.completeAggregate(transaction);
      /*
       * Hier ein IImageSource übergeben, 
       * dieser führt die Aktionen aus um imageSource mit dem Modell
       * auf den richtigen Stand zu bringen.
       */
      source.apply(transaction, result);
      // Hier ein Model übergeben für PatchInfo.
      result.getClippingInfo().change(transaction, patch.asClipping());
      // Actions auch als ActionHandle übergeben.
      EntityResolver actions = actionsHandle.createEntityResolver(transaction, this, result);
      result.changeActions(transaction, actions);

      return result;
   }

   public ILinkProxy createLink(final IUpdateTransaction trx, final IEntity parent)
   {
      // The proxy is saved, then completeAggregate builds its owned parts, then update stores the
      // state those parts left on the proxy.
      LinkProxy result = LinkProxy.create(parent);
      trx.save(result);
      result.completeAggregate(trx);
      trx.update(result);

      return result;
   }
   
   public IMailLink createMailLink(IUpdateTransaction trx, IEntityResolver resolver)
   {
      MailLink result = MailLink.create(null);
      // A mail link starts with an empty address and no parent. Its owner is the resolver it is
      // added to.
      result.setAddress(""); //$NON-NLS-1$
      
      trx.save(result);
      resolver.add(trx, result);
      
      return result;
   }

   public INavigationLink createNavigationLink(IUpdateTransaction trx, IEntity parent)
   {
      return createDefaultNavigationLink(trx, parent);
   }

   public INavigationLink createNavigationLink(IUpdateTransaction trx, IEntityResolver resolver)
   {
      // Here the resolver is both the link's parent and the collection the link is added to. The
      // other overload only sets the parent.
      INavigationLink result = createDefaultNavigationLink(trx, resolver);
      resolver.add(trx, result);
      
      return result;
   }

   public INavigationLink createNavigationLink(IUpdateTransaction trx, String targetType, int targetId, IEntity parent)
   {
      // Only the two target types named here are accepted, and any other string fails the state
      // assertion. A null targetType throws from equals before the assertion runs.
      Assert.assertState(targetType.equals("ParagraphProxy") || targetType.equals("NavigationPageContent"),  //$NON-NLS-1$//$NON-NLS-2$
                         "Unexpected type for link target: " + targetType); //$NON-NLS-1$
      
      NavigationLink link = NavigationLink.create(parent);
      link.setTargetId(targetId);
      link.setTargetType(targetType);
      trx.save(link);
      
      return link;
   }

   public INavigationPage createNavigationPage(final IUpdateTransaction trx, final PageType pageType, final boolean root)
   {
      NavigationPage navigationPage = NavigationPage.create(pageType, InjectorProvider.getInstance(ILanguageService.class));
      // Only a root page has its parent cleared explicitly. Other pages keep whatever parent
      // NavigationPage.create assigns.
      if (root)
      {
         navigationPage.setParent(null);
      }
      // The page is saved before its content is built, because the content's directory and file
      // names come from navigationPage.getId().
      trx.save(navigationPage);

      addNavigationPageContent(trx, navigationPage, root);

      return navigationPage;
   }
   
   public INullImageAction createNullImageAction(IUpdateTransaction trx, IEntityResolver res)
   {
      NullImageAction result = NullImageAction.create(res);
      trx.save(result);
      
      return result;
   }

   public IParagraphProxy createParagraph(final String typeId, final IPageContent parent)
   {
      // A one-element array carries the proxy out of the anonymous IUpdate, which cannot assign a
      // local variable of the method.
      final IParagraphProxy[] result = new IParagraphProxy[1];
      
      IDataService dataService = InjectorProvider.getInstance(IDataService.class);
      dataService.execute(new IUpdate()
      {
         public void run(IUpdateTransaction transaction)
         {              
            // The proxy is saved and its aggregate completed before the implementation is
            // attached, so the implementation joins a proxy that already exists in the
            // transaction.
            ParagraphProxy proxy = ParagraphProxy.create(parent);
            transaction.save(proxy);
            proxy.completeAggregate(transaction);
            
            // typeId selects the paragraph plugin whose createInstance supplies the
            // implementation. The implementation is saved before setImpl links it and before its
            // own completeAggregate runs.
            AbstractParagraphImpl impl = InjectorProvider.getInstance(IParagraphExtensionService.class).getParagraphPlugin
                  (typeId).createInstance();
            transaction.save(impl);
            proxy.setImpl(impl);
            impl.completeAggregate(transaction);
            
            proxy.setName(""); //$NON-NLS-1$
            // The default title size is stored as the ordinal of
            // ParagraphProxy.DEFAULT_TITLE_SIZE, not as the enum constant.
            proxy.setTitleSize(ParagraphProxy.DEFAULT_TITLE_SIZE.ordinal());
            proxy.setTitleVisible(true);
            proxy.setEnabled(true);
            // The default name, title settings and enabled flag are set after both objects were
            // saved, so both are updated to store those values.
            transaction.update(proxy);
            transaction.update(impl);
            
            result[0] = proxy;
         }
      });
      
      return result[0];
   }

   public IResourceCategoryRelation createResourceCategoryRelation(IUpdateTransaction transaction, IProjectResource projectResource, ICategory category)
   {
      // The relation stores only the two ids, taken from the resource and the category at this
      // moment. Neither object is changed.
      IResourceCategoryRelation result = ResourceCategoryRelation.create(projectResource.getId(), category.getId());
      transaction.save(result);
      
      return result;
   }

   public IProjectSetting createSetting(IUpdateTransaction trx, String key, String value)
   {
      ProjectSetting setting = ProjectSetting.create(key, value);
      
      IProjectService projectService = InjectorProvider.getInstance(IProjectService.class);
      // The setting's parent is whatever project IProjectService reports as current when the
      // method runs.
      setting.setParent(projectService.getCurrentProject());

      getProjectSettingRepo().save(trx, setting);
      
      return setting;
   }

   /*
    * @param aX
    * @param aY
    * @param aWidth
    * @param aHeight
    *           sind Koordinate und Ausmasse der Clipping Area.
    * @param aScale
    *           ist die Skalierung
    * @param aRotate
    *           ist der Drehungswinkel
    * @return
    *         Das neue Patch wird zurückgeliefert.
    */
   public IClippingInfo createSizePatch(final IUpdateTransaction trx, IEntity parentModel, boolean patchEnabled, int aX, int aY, int aWidth, int aHeight, double aScale, int aRotate)
   {
      // The clipping values are stored as given, with no range checks. For example x 10, y 20,
      // width 100, height 50, scale 1.0 and rotate 0 are copied one to one.
      ClippingInfo clippingInfo = ClippingInfo.create(parentModel);
      clippingInfo.setX(aX);
      clippingInfo.setY(aY);
      clippingInfo.setWidth(aWidth);
      clippingInfo.setHeight(aHeight);
      clippingInfo.setScale(aScale);
      clippingInfo.setRotate(aRotate);

      trx.save(clippingInfo);

      return clippingInfo;
   }

   public WebLink createWebLink(IUpdateTransaction trx, IEntity entity)
   {
      WebLink result = WebLink.create(entity);
      result.setUrl("http://"); //$NON-NLS-1$
      
      trx.save(result);
      return result;
   }
   
   public IWebLink createWebLinkForLinkAggregat(IUpdateTransaction trx, IEntityResolver resolver)
   {
      // The web link is built with a null parent. It belongs to the aggregate only through the
      // resolver it is added to.
      WebLink result = createWebLink(trx, null);
      
      resolver.add(trx, result);
      
      return result;
   }

   public IWord createWord(final String word)
   {
      // The word is created with a null parent outside the update, so it can be returned once
      // execute finishes.
      final Word result = Word.create(null);

      InjectorProvider.getInstance(IDataService.class).execute(new IUpdate()
      {
         public void run(IUpdateTransaction transaction)
         {
            transaction.save(result);
            // changeWord runs after save inside the same transaction, so the text is written to an
            // entity that is already stored.
            result.changeWord(transaction, word);
         }
      });

      return result;
   }

   /**
    * The factory holds no resources of its own, so dispose has nothing to release.
    */
   @Override
   public void dispose()
   {
   }

   private void addNavigationPageContent(IUpdateTransaction trx, INavigationPage navigationPage, boolean root)
   {
      // The content belongs to the language ILanguageService reports as current, and its name
      // comes from Messages.v6.
      NavigationPageContent navigationPageContent = NavigationPageContent.create(navigationPage, InjectorProvider.getInstance(ILanguageService.class).getCurrentLanguageIndex());
      navigationPageContent.setName(Messages.v6);
      // The page id names the directory and, for non-main pages, the file. For example, page id 42
      // gives directory "42" and file "42", while a main page gets file "index".
      navigationPageContent.setDirectoryName(Integer.toString(navigationPage.getId()));

      if (navigationPage.isMainPage())
      {
         navigationPageContent.setFileName("index"); //$NON-NLS-1$
      }
      else
      {
         navigationPageContent.setFileName(Integer.toString(navigationPage.getId()));
      }

      // Only non-main pages are marked as having a manual file name, and only the main page starts
      // out shown in navigation.
      navigationPageContent.setManualFileName(!navigationPage.isMainPage());
      navigationPageContent.setManualDirName(false);
      navigationPageContent.setEnabled(true);
      navigationPageContent.setShowInNavigation(navigationPage.isMainPage());
      navigationPageContent.setProtected(false);
      // Protection is inherited unless the page is root or an access page. For example, root false
      // and access page false give true, and root true gives false.
      navigationPageContent.setInheritProtection(!root && !navigationPage.isAccessPage());
      // The browser title is stored as the literal "$(browserTitle)" token, not as a resolved
      // title.
      navigationPageContent.setBrowserTitle("$(browserTitle)"); //$NON-NLS-1$
      trx.save(navigationPageContent);
      // The content is saved and added to the page before createPage runs, because the new Page is
      // created with this content as its owner. The update afterwards stores the page reference
      // set on the content.
      navigationPage.addContent(trx, navigationPageContent);

      navigationPageContent.setPage(createPage(trx, navigationPageContent, root));
      trx.update(navigationPageContent);
   }

   private INavigationLink createDefaultNavigationLink(IUpdateTransaction trx, IEntity parent)
   {
      NavigationLink result = NavigationLink.create(parent);
      // The link is saved first, and then NavigationLinkModel applies its default target state to
      // the stored link.
      trx.save(result);
      
      new NavigationLinkModel().apply(trx, result);
      
      return result;
   }
   
   private IPage createPage(final IUpdateTransaction trx, NavigationPageContent navigationPageContent, boolean root)
   {
      // The Page's name comes from Messages.v7, and its footer is stored as the literal
      // "$(footer)" token.
      Page page = Page.create(navigationPageContent, root);
      
      page.setName(Messages.v7);
      page.setDescription(""); //$NON-NLS-1$
      page.setVisible(true);
      page.setLeftContentEnabled(true);
      page.setRightContentEnabled(true);
      page.setFooterEnabled(true);
      page.setFooter("$(footer)"); //$NON-NLS-1$
      page.setKeywords(""); //$NON-NLS-1$
      // The teaser date is the moment the page is created.
      page.setTeaserDate(new Date());
      page.setPageTitleVisible(true);
      page.setInternalShowInTeaser(true);
      page.setManualGenerateDescription(false);
      page.setHTMLHeader(""); //$NON-NLS-1$
      page.setFileHeader(""); //$NON-NLS-1$
      page.setInSearchIndex(true);
      page.setOptionalCodeModules(""); //$NON-NLS-1$
      
      // The page is saved before its three areas are built, because createContent passes the page
      // as each area's parent.
      trx.save(page);

      // The left and right areas are sidebar areas and the center is not. The update then stores
      // all three references on the page.
      page.setLeftContent(createContent(trx, page, true));
      page.setCenterContent(createContent(trx, page, false));
      page.setRightContent(createContent(trx, page, true));
      trx.update(page);
      
      // completeAggregate runs last, after the page and its areas exist in the transaction.
      page.completeAggregate(trx);
      
      return page;
   }
   
   private IEntityResolverRepo getEntityResolverRepo()
   {
      // The repository is looked up by the simple class name "EntityResolver". The cast works only
      // if the registry maps that key to an IEntityResolverRepo.
      return (IEntityResolverRepo) fRepoRegistry.getRepo(EntityResolver.class.getSimpleName());
   }

   private IProjectSettingRepo getProjectSettingRepo()
   {
      // The repository is looked up by the simple class name "ProjectSetting" and cast to
      // IProjectSettingRepo in the same way.
      return (IProjectSettingRepo) fRepoRegistry.getRepo(ProjectSetting.class.getSimpleName());
   }
}
