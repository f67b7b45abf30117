/*
 * Callbacks, one per kind of navigation element, that are handed to an element's accept. Callers
 * extend Adapter or SystemPageAdapter and override only the kinds they handle.
 */
package ch.peldenia.core.model.navigation;

public interface INavigationElementVisitor {

  /**
   * Every method is empty, so a kind with no override is ignored without error.
   */
  public static class Adapter implements INavigationElementVisitor {
    public void visit(INavigationPage navigationPage) {
      // no op
    }

    public void visit(INavigationPoint navigationPoint) {
      // no op
    }

    public void visitAccessPage(INavigationPage navigationPage) {
      // no op
    }

    public void visitDetailPage(INavigationPage detailPage) {
      // no op
    }

    public void visitMainPage(INavigationPage mainPage) {
      // no op
    }

    public void visitSearchPage(INavigationPage navigationPage) {
      // no op
    }

    public void visitShortcutPage(INavigationPage navigationPage) {
      // no op
    }
  }

  /**
   * Sends access and search pages on to visitDetailPage, so subclasses treat these system pages
   * like detail pages. NavigationHelpers.asNavigationPage and CanHaveChildrenVisitor both depend
   * on this routing.
   */
  public static class SystemPageAdapter extends Adapter {
    public void visitAccessPage(INavigationPage navigationPage) {
      visitDetailPage(navigationPage);
    }

    public void visitSearchPage(INavigationPage navigationPage) {
      visitDetailPage(navigationPage);
    }
  }

  void visit(INavigationPage navigationPage);

  void visit(INavigationPoint navigationPoint);

  void visitAccessPage(INavigationPage navigationPage);

  void visitDetailPage(INavigationPage navigationPage);

  void visitMainPage(INavigationPage navigationPage);

  void visitSearchPage(INavigationPage navigationPage);

  void visitShortcutPage(INavigationPage navigationPage);

}
