/*
 * Represents one open project as an entity and combines three sources. Its name and directory
 * paths come from the wrapped file project. Its design, language and categories come from a
 * ProjectSettings object, and its access, root, search and shortcut navigation pages come from the
 * NavigationPage repository in the repo registry. initializeProjectSettings must run before any
 * settings getter, because fProjectSettings stays null until then; it also creates a root page and
 * a shortcut page inside a silent data-service update when the repository has no root page. A flag
 * records whether an admin panel is needed until it is reset.
 */
package ch.peldenia.core.model.project.internal;

import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.navigation.page.INavigationPageRepo;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.language.Language;
import ch.peldenia.core.services.project.IFileProject;
import ch.peldenia.core.services.project.created.ProjectCreationListenerService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.io.File;

public class Project extends ProjectEntityImpl implements IProject
{
   /**
    * Page caches are filled lazily; a null lookup result is not stored, so a missing page is
    * looked up again on every call.
    */
   private INavigationPage fCachedAccessPage;
   private INavigationPage fCachedRootPage;
   private INavigationPage fCachedSearchPage;
   private INavigationPage fCachedShortcuts;
   private final IDataService fDataService = InjectorProvider.getInstance(IDataService.class);
   private final IFileProject fFileProject;
   private final IPeldeniaObjectFactory fObjectFactory = InjectorProvider
      .getInstance(IPeldeniaObjectFactory.class);
   private ProjectSettings fProjectSettings;
   /**
    * Only needsAdminPanel sets this and only resetNeedsAdminPanel clears it; isNeedingAdminPanel
    * reports it.
    */
   private boolean fNeedsAdminPanel = false;

   public Project(IFileProject fileProject)
   {
      fFileProject = fileProject;
   }

   @Override
   public INavigationPage getAccessPage()
   {
      if (fCachedAccessPage == null)
      {
         fCachedAccessPage = getNavigationPageRepo().getAccessPage();
      }
      return fCachedAccessPage;
   }

   @Override
   public String getDesignName()
   {
      return getDesignTheme().getDesignName();
   }

   @Override
   public IDesignTheme getDesignTheme()
   {
      return fProjectSettings.getDesign();
   }

   @Override
   public IFileProject getFileProject()
   {
      return fFileProject;
   }

   @Override
   public String getGeneratorPath()
   {
      return fFileProject.getGeneratorPath();
   }

   @Override
   public ICategory getIconCategory()
   {
      return fProjectSettings.getIconCategory();
   }

   @Override
   public String getImageDestDir()
   {
      // Appends the _pics folder to the generator path, so generator path /site with separator /
      // gives /site/_pics.
      return new StringBuilder(getGeneratorPath()).append(File.separatorChar).append("_pics").toString();
   }

   @Override
   public String getImageThumbnailDir()
   {
      return getFileProject().getImageThumbnailDir();
   }

   @Override
   public String getImageUsageThumbnailDir()
   {
      return getFileProject().getImageUsageThumbnailDir();
   }

   @Override
   public ICategory getInternetCategory()
   {
      return fProjectSettings.getInternetCategory();
   }

   @Override
   public String getName()
   {
      return getFileProject().getName();
   }

   @Override
   public Language getProjectLanguage()
   {
      return fProjectSettings.getLanguage();
   }

   @Override
   public ICategory getRootCategory()
   {
      return fProjectSettings.getRootCategory();
   }

   @Override
   public INavigationPage getRootPage()
   {
      if (fCachedRootPage == null)
      {
         fCachedRootPage = getNavigationPageRepo().getRootPage();
      }
      return fCachedRootPage;
   }

   @Override
   public INavigationPage getSearchPage()
   {
      if (fCachedSearchPage == null)
      {
         fCachedSearchPage = getNavigationPageRepo().getSearchPage();
      }
      return fCachedSearchPage;
   }

   @Override
   public IProjectSettings getSettings()
   {
      return fProjectSettings;
   }

   @Override
   public String getSettingsPath()
   {
      return getFileProject().getSettingsPath();
   }

   @Override
   public INavigationPage getShortcuts()
   {
      if (fCachedShortcuts == null)
      {
         fCachedShortcuts = getNavigationPageRepo().getShortcuts();
      }
      return fCachedShortcuts;
   }

   @Override
   public int getState()
   {
      // Reports the alive state without consulting anything, matching the base entity's isAlive,
      // which always returns true.
      return IDataService.STATE_ALIVE;
   }

   @Override
   public String getThumbnailDir()
   {
      return getFileProject().getThumbnailDir();
   }

   @Override
   public ICategory getUnsedCategory()
   {
      return fProjectSettings.getUnusedCategory();
   }

   @Override
   public boolean hasUserCssPrint()
   {
      return getSettings().hasUserCssPrint();
   }

   @Override
   public void initializeProjectSettings()
   {
      // Replaces any earlier settings object and fills it with defaults; the root page check that
      // follows reads the repository, not these settings.
      fProjectSettings = new ProjectSettings(fFileProject.getName());
      fProjectSettings.setDefaults();
      // Because a null root page is never cached, the next getRootPage call after createRootpage
      // queries the repository again and can find the new page.
      if (getRootPage() == null)
      {
         createRootpage();
      }
   }

   @Override
   public boolean isFaviconEnabled()
   {
      return getSettings().isFaviconEnabled();
   }

   @Override
   public boolean isNeedingAdminPanel()
   {
      return fNeedsAdminPanel;
   }

   @Override
   public boolean isSearchEnabled()
   {
      // Assumes the repository returns a search page, because the enabled flag is read from that
      // page rather than from the settings.
      return getSearchPage().isEnabled();
   }

   @Override
   public void needsAdminPanel()
   {
      fNeedsAdminPanel = true;
   }

   @Override
   public void resetNeedsAdminPanel()
   {
      fNeedsAdminPanel = false;
   }

   private void createRootpage()
   {
      // All creation steps receive the one transaction passed to executeSilent: the root page, its
      // name and directory name, the shortcut page and the creation listeners' work.
      fDataService.executeSilent(new IUpdate()
      {
         @Override
         public void run(IUpdateTransaction transaction)
         {
            final INavigationPage rootPage = fObjectFactory.createNavigationPage(transaction,
               PageType.mainPage, true);
            // The name and the directory name are both set on the content that the root page
            // returns for language 1, using message texts.
            rootPage.getContentForLanguage(1).changeName(transaction, Messages.p25);
            rootPage.getContentForLanguage(1).changeDirectoryName(transaction, Messages.p26);
            fObjectFactory.createNavigationPage(transaction, PageType.shortcutPage, true);

            // Creation listeners get the factory, the new root page and the same transaction, so
            // anything they create goes through this update too.
            final ProjectCreationListenerService service = new ProjectCreationListenerService();
            service.execute(fObjectFactory, rootPage, transaction);
         }
      });
   }

   private INavigationPageRepo getNavigationPageRepo()
   {
      // The repository is fetched from the registry on every call instead of being kept in a
      // field, and the cast assumes the NavigationPage repo implements INavigationPageRepo.
      return (INavigationPageRepo)InjectorProvider.getInstance(IRepoRegistry.class).getRepo("NavigationPage");
   }
}
