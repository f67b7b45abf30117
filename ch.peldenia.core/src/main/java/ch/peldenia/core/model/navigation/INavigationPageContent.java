/*
 * Per-language content of a navigation page: names, titles, the manual-naming flags, visibility,
 * enabling and protection flags, and the page it shows. The paired value models (directory name,
 * file name, navigation title, page title) are read from here, edited, and written back through
 * the change methods inside an IUpdateTransaction. For example, DirectoryNameModel.apply calls
 * changeDirectoryName and then changeManualDirName. The string constants name change events, and
 * several of them share their values with INavigationPoint and INavigationPage.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IAnchor;
import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IFilename;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.access.role.internal.IProtectedPage;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;

public interface INavigationPageContent
    extends IFilename, IDomainEntity, IAnchor, IOwnedSetEntry {

  public static final String TYPE_ID = "NavigationPageContent";

  public static final String FILENAME_CHANGED = "FileNameChanged";
  public static final String SHOW_IN_NAVI_CHANGED = "ShowInNavchanged";
  public static final String FOLDERNAME_CHANGED = "FolderNameChanged";
  public static final String AUTOMATIC_DIR_NAME_CHANGE = "AutomaticDirNameChange";
  public static final String DIR_NAME_CHANGE = "DirNameChange";
  public static final String DISABLED = "pageContentDisabled";
  public static final String ENABLED = "pageContentEnabled";
  public static final String CREATED = "Created";
  public static final String DELETED = "Deleted";

  /**
   * This is the same string as INavigationPage.RESURECTED and INavigationPoint.RESURECTED, so the
   * event name alone does not tell which type raised it.
   */
  public static final String RESURECTED = "Resurected";
  public static final String NAME_CHANGED = "TitleChanged";

  public IName asName();

  public IProtectedPage asProtectedResource();

  void changeBrowserTitle(IUpdateTransaction transaction, String newValue);

  @Override
  public void changeDirectoryName(IUpdateTransaction transaction, String name);

  /**
   * @param transaction
   * @param flag
   */
  public void changeEnabled(IUpdateTransaction transaction, boolean flag);

  void changeInheritProtection(IUpdateTransaction transaction, boolean value);

  /**
   * DirectoryNameModel.apply calls this right after changeDirectoryName, in the same transaction.
   */
  void changeManualDirName(IUpdateTransaction transaction, boolean isManualDirName);

  void changeManualFileName(IUpdateTransaction transaction, boolean isManualFileName);

  void changeManualPageTitle(IUpdateTransaction transaction, boolean manualPageTitle);

  /**
   * NavigationTitleModel.apply calls this after changeName.
   */
  public void changeShowInNavigation(IUpdateTransaction transaction, boolean flag);

  public INavigationPageContent copy(IUpdateTransaction transaction, IEntity parent);

  public String getBrowserTitle();

  public DirectoryNameModel getDirectoryNameModel();

  /**
   * @return The Filename and if it is user defined
   */
  public FileNameModel getFileNameModel();

  public String getKeywords();

  /**
   * This is the language key that INavigationPage.getContentForLanguage(int) looks up.
   */
  public int getLanguage();

  /**
   * NavigationHelpers.getNavigationPageContentParent starts from this page to reach the parent
   * page's content for the current language.
   */
  public INavigationPage getNavigationPage();

  public String getNavigationTitle();

  public NavigationTitleModel getNavigationTitleModel();

  public IPage getPage();

  public PageTitleModel getPageTitleModel();

  public INavigationPageContentProperties getProperties();

  boolean isEnabled();

  boolean isInheritProtection();

  public boolean isMainPage();

  public boolean isManualDirName();

  public boolean isManualFileName();

  boolean isManualPageTitle();

  boolean isProtectedConsideringInheritance();

  public boolean isPublished();

  boolean isRoot();

  public boolean isSearchPage();

  public boolean isShowInNavigation();

  /**
   * changes the pageTitle for this content and possibly updates linked navigation titles.
   * 
   * @param transaction
   * @param name
   */
  public void pageTitleChanged(IUpdateTransaction transaction, String name);
}
