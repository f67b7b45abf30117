/*
 * Page-level data for HTML generation. It covers titles, description, keywords, language, dates,
 * file, CSS and path names, depth and ids. It also provides left, center and right generatable
 * content, a header picture, and breadcrumb and navigation lists as NavigationItem iterators.
 * Boolean queries report which parts are present: main, sub and sub-sub navigation, search, header
 * picture, or a given ContentElement. MODEL_ID holds the fixed string page.
 */
package ch.peldenia.core.generator.html;

import ch.peldenia.core.generator.ContentElement;
import ch.peldenia.core.generator.Layout;
import ch.peldenia.core.generator.IFreemarkerImage;
import ch.peldenia.core.model.page.IGeneratableContent;

import java.util.Iterator;

public interface IHtmlPageContent {

  public static final String MODEL_ID = "page";

  public Iterator<NavigationItem> getBreadcrumbList();

  public IGeneratableContent getCenterContent();

  public String getCssFileName();

  public int getDepth();

  public String getEntryDate();

  public String getFileName();

  public String getFooter();

  public IFreemarkerImage getHeaderPic();

  public String getKeywords();

  public String getLanguage();

  public Layout getLayout();

  public IGeneratableContent getLeftContent();

  public Iterator<NavigationItem> getMainNavigation();

  public int getObjectId();

  /**
   * @return a description of this page.
   */
  public String getPageDescription();

  /**
   * @return the title of this page.
   */
  public String getPageTitle();

  public String getPrintCss();

  public String getRelativPath();

  public IGeneratableContent getRightContent();

  public String getServerPath();

  public Iterator<NavigationItem> getSubNavList();

  public Iterator<NavigationItem> getSubSubNavList();

  public int getPageId();

  public String getTitle();

  public boolean hasElement(ContentElement element);

  public boolean hasHeaderPic();

  public boolean hasMainNav();

  public boolean hasSearch();

  public boolean hasSubNav();

  public boolean hasSubSubNav();

  public boolean isInSearchIndex();

  public boolean isMainPage();

}
