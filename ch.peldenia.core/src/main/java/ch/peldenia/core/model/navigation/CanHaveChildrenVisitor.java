package ch.peldenia.core.model.navigation;

/**
 * Helper to decide if an navigationElement can have children
 * 
 */
public class CanHaveChildrenVisitor extends INavigationElementVisitor.SystemPageAdapter {
  /**
   * Both flags start false, so points, detail pages, access pages and search pages report no
   * children. Access and search pages reach visitDetailPage through SystemPageAdapter.
   */
  private boolean fCanAddPage = false;
  private boolean fCanAddLink = false;

  @Override
  public void visit(INavigationPoint navigationPoint) {
    // point has none children
  }

  @Override
  public void visitDetailPage(INavigationPage navigationPage) {
    // detail has no children
  }

  @Override
  public void visitMainPage(INavigationPage navigationPage) {
    fCanAddPage = true;
    // Main pages accept links only up to content depth 3. A page at depth 3 allows links; one at
    // depth 4 does not.
    fCanAddLink = (navigationPage.getContentDetph() <= 3);
  }

  @Override
  public void visitShortcutPage(INavigationPage navigationPage) {
    // Shortcut only add links but no Page
    fCanAddLink = true;
  }

  public boolean canAddLink() {
    return fCanAddLink;
  }

  public boolean canAddPage() {
    return fCanAddPage;
  }
}
