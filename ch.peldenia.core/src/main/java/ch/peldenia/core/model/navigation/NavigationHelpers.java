/*
 * Static helpers that resolve navigation elements to pages and contents, and entities to the page,
 * content or paragraph owner above them. Type checks go through INavigationElementVisitor
 * callbacks, which write their results into one-element arrays because anonymous classes can only
 * capture final locals. Upward searches ask IRepoRegistry for each entity's parent until a type id
 * matches. Project-wide lookups such as the root and search pages come from IProjectService,
 * obtained through InjectorProvider.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.navigation.internal.NavigationPage;
import ch.peldenia.core.model.navigation.internal.NavigationPageContent;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphImpl;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

import org.apache.commons.lang.NullArgumentException;

public final class NavigationHelpers {

  public static INavigationPage asNavigationPage(final IAbstractNavigationElement navigationElement) {

    final INavigationPage[] result = new INavigationPage[1];
    // SystemPageAdapter forwards access and search pages to visitDetailPage, so main, detail,
    // access and search pages all fill the slot. Elements visited as shortcut pages or navigation
    // points leave it null.
    navigationElement.accept(new INavigationElementVisitor.SystemPageAdapter() {

      @Override
      public void visitDetailPage(final INavigationPage navPage) {
        result[0] = navPage;

      }

      @Override
      public void visitMainPage(final INavigationPage navPage) {
        result[0] = navPage;

      }

    });

    // A null slot means the element is not one of the accepted kinds. For a NavigationPage, the
    // stored int is turned into a PageType by ordinal, only to make the error message readable.
    if (result[0] == null) {
      if (navigationElement instanceof NavigationPage) {
        NavigationPage navigationPage = (NavigationPage) navigationElement;
        PageType pageType = PageType.values()[navigationPage.getPageType()];
        throw new IllegalStateException(
            "This Element is a NavigaitonPage but not a Detail or Mainpage: "
                + navigationElement + " PageType is " + pageType);
      }
      throw new IllegalStateException("The Element is not a Navigationpage: " + navigationElement
          + navigationElement.getClass());
    }
    return result[0];
  }

  public static INavigationPageContent getContent(final IAbstractNavigationElement navigationElement) {
    // Fails fast with a named argument here; otherwise the call to accept inside asNavigationPage
    // would throw a NullPointerException.
    if (navigationElement == null) {
      throw new NullArgumentException("navigation element");
    }
    // Throws IllegalStateException for elements visited as shortcut pages or navigation points.
    final INavigationPage asNavigationPage = asNavigationPage(navigationElement);
    return asNavigationPage.getContentForCurrentLanguage();
  }

  public static INavigationPageContent getContentParent(final IEntity entity) {
    return getParentEntity(INavigationPageContent.class, INavigationPageContent.TYPE_ID, entity);
  }

  public static String getName(final IAbstractNavigationElement navigationElement) {
    INavigationPageContent content = getContent(navigationElement);
    return content.getName();
  }

  /**
   * Returns the entity itself if its type id is the navigation page type, otherwise the nearest
   * such ancestor, or null if there is none.
   */
  public static INavigationPage getNavigationPage(final IEntity entity) {
    return getParentEntity(INavigationPage.class, INavigationPage.TYPE_ID, entity);
  }

  /**
   * Returns null for the root page. Otherwise it returns the parent page's content for the current
   * language, which need not match the language of the given content.
   */
  public static INavigationPageContent getNavigationPageContentParent(final NavigationPageContent content) {
    INavigationPage navigationPage = content.getNavigationPage();
    if (navigationPage.isRoot()) {
      return null;
    }
    INavigationPage parentNavPage = navigationPage.getNavParent();
    return parentNavPage.getContentForCurrentLanguage();
  }

  public static INavigationPage getNextMainPage(final IAbstractNavigationElement navigationElement) {
    // A non-main element resolves to its direct nav parent without checking that parent's type.
    if (!navigationElement.isMainPage()) {
      return navigationElement.getNavParent();
    }
    return asNavigationPage(navigationElement);
  }

  public static INavigationPage getNextNavigationPage(final IAbstractNavigationElement navigationElement) {
    if (navigationElement.isPage()) {
      return asNavigationPage(navigationElement);
    }
    INavigationPage result = navigationElement.getNavParent();
    // A non-page element whose parent is missing or is a shortcut falls back to the current
    // project's root page.
    if ((result == null) || (result.isShortcut())) {
      result = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getRootPage();
    }
    return result;
  }

  public static IPage getPage(final INavigationPage navi) {
    return getPage(getContent(navi));
  }

  public static IPage getPage(final INavigationPageContent navigationPageContent) {
    return navigationPageContent.getPage();
  }

  public static IPage getPage(final IParagraphImpl pageElement) {
    IPageContent pageContent = getPageContent(pageElement);
    return pageContent.getPage();
  }

  public static IPageContent getPageContent(final IParagraphImpl pageElement) {

    // The search starts from the paragraph's parent, so the paragraph itself is never tested, and
    // it stops at the first ancestor whose type id is "PageContent".
    IEntity parent = pageElement;
    do {
      parent = InjectorProvider.getInstance(IRepoRegistry.class).getParent(parent);
      // Running out of parents without a match is reported through Assert.fail; null comes back
      // only if that call returns.
      if (parent == null) {
        Assert.fail("Illegal aggregate structure, paragraph is not under an IPageContent " + pageElement);
        return null;
      }
    } while (!parent.getTypeId().equals("PageContent"));
    return (IPageContent) parent;
  }

  public static INavigationPage getSearchPage() {
    return InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getSearchPage();
  }

  public static boolean isNavigationPoint(final IAbstractNavigationElement element) {
    final boolean[] result = new boolean[1];
    result[0] = false;
    // Uses the plain Adapter, so only the visit(INavigationPoint) callback sets true; every page
    // kind leaves the result false.
    element.accept(new INavigationElementVisitor.Adapter() {
      @Override
      public void visit(final INavigationPoint navigationPoint) {
        result[0] = true;

      }
    });
    return result[0];
  }

  /**
   * This function walks up the parent tree finds the next parent entity with the name of the given type if the entity
   * itself is of this type then itself is returned
   * 
   * @param <T>
   * @param theClass
   * @param typeId
   * @param entity
   * @return null if not found
   */
  private static <T> T getParentEntity(final Class<T> theClass, final String typeId, final IEntity entity) {
    IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
    IEntity current = entity;

    // A null entity skips the loop and returns null; the entity itself is checked before any of
    // its parents.
    while (current != null) {
      final String domainId = current.getTypeId();
      if (domainId.equals(typeId)) {
        // An entity whose type id matches but whose class does not causes Class.cast to throw
        // ClassCastException.
        return theClass.cast(current);
      }
      current = repoRegistry.getParent(current);
    }
    return null;
  }

  /**
   * prevent instantiation
   */
  private NavigationHelpers() {
    // nothing
  }

}
