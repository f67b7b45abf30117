package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IGenerate;
import ch.peldenia.core.model.navigation.internal.PageType;
import ch.peldenia.core.model.tag.ITagReferenceOwner;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;
import java.util.Set;

public interface INavigationPage extends IAbstractNavigationElement, IGenerate, ITagReferenceOwner {

  /**
   * Public fields describe one move of one element between parents.
   */
  public final static class MoveInfo {
    public IAbstractNavigationElement fMovedElement;
    public INavigationPage fNewParent;
    public INavigationPage fOldParent;
    public int fOldIndex;
    public int fNewIndex;

    /**
     * The parameter order interleaves parents and indices: old parent, new index, new parent, old
     * index. Both indices are int, so swapping them still compiles.
     */
    public MoveInfo(final IAbstractNavigationElement movedElement, final INavigationPage oldParent, final int newIndex,
        final INavigationPage newParent, final int oldIndex) {
      super();
      fMovedElement = movedElement;
      fOldParent = oldParent;
      fNewIndex = newIndex;
      fNewParent = newParent;
      fOldIndex = oldIndex;
    }
  }

  /**
   * These are event names, and listeners match on the string values, which can differ from the
   * constant names; PAGE_TYPE_CHANGED is "PageTypeChange". RESURECTED has the same value as in
   * INavigationPageContent and INavigationPoint, so the event source is needed to tell them apart.
   */
  public static final String TYPE_ID = "NavigationPage";
  public static final String PAGE_TITLE_TYPE_ID = "PageTitle";
  public static final String ELEMENT_ADDED = "ElementAdded";
  public static final String ELEMENT_MOVED = "ElementMoved";
  public static final String CONTENT_ADDED = "ContentAdded";
  public static final String ELEMENT_REMOVED = "ElementRemoved";
  public static final String PAGE_TYPE_CHANGED = "PageTypeChange";
  public static final String RESURECTED = "Resurected";

  void addContent(IUpdateTransaction transaction, INavigationPageContent navigationPageContent);

  public void addDependantPages(Set<INavigationPage> pages);

  public void addNewElement(IUpdateTransaction transaction, IAbstractNavigationElement element);

  public void addNewElement(IUpdateTransaction transaction, IAbstractNavigationElement element,
      boolean addNavPointContent);

  void changePageType(IUpdateTransaction transaction, PageType pageType);

  /**
   * Narrows the return type of IAbstractNavigationElement.copy to INavigationPage.
   */
  public INavigationPage copy(IUpdateTransaction transaction, IEntity parent);

  /**
   * Create a copy of this element without its children
   * 
   * @param transaction
   * @param parent
   * @return The copy
   */
  public IAbstractNavigationElement copyWithoutChildren(IUpdateTransaction transaction, IEntity parent);

  public void foreachNavigationElement(INavigationElementHandler handler);

  public void foreachNavigationPageContent(INavigationPageContentHandler handler);

  public List<IAbstractNavigationElement> getChildList();

  public Iterable<IAbstractNavigationElement> getChildren();

  int getChildrenCount();

  /**
   * Get the first content object for the current language. If not found gets any language content.
   * 
   * @return the first available content object or an exception
   */
  INavigationPageContent getContentForCurrentLanguage();

  /**
   * Takes the same int language code that INavigationPageContent.getLanguage returns.
   */
  public INavigationPageContent getContentForLanguage(int language);

  public Iterable<INavigationPageContent> getContents();

  /**
   * Returns the number of enabled + disabled child-pages including children of this page.
   */
  int getDescendantPageCount();

  public IAbstractNavigationElement getElement(int index);

  /**
   * Return the number of enabled child-pages including children of this page.
   */
  int getEnabledDescendantPageCount();

  INavigationPageContent getFirstContent();

  int getIndexOf(IAbstractNavigationElement navigationElement);

  @Override
  public boolean hasChildren();

  int indexOf(IAbstractNavigationElement navigationElement);

  void insertElement(IUpdateTransaction transaction, IAbstractNavigationElement navigationElement);

  /**
   * This page is enabled. If it is a main or a detail page. The inherited enabled of all parent nav pages
   * "isEnabledConsideringInheritance" is important.
   * 
   * @return true if the page is enabled
   */
  boolean isEnabled();

  /**
   * Reachable means if all parent pages are also enabled
   * 
   * @return true if reachable
   */
  boolean isReachable();

  @Override
  public boolean isSearchPage();

  /**
   * Answers if this page is shown in the page tree navigation. This does not consider the inhertance of the parents.
   * Page only visible if protectedConsidereInhertance && areparentsShown().
   * 
   * @return
   */
  boolean isVisibleInNavigation();

  /**
   * Adds the element as a child of destNavPage at the position pos and removes it from its old parent.
   * 
   * @param transaction
   * @param element
   * @param destNavPage
   * @param pos
   * @return the old position of the moved element
   */
  int moveNavElement(IUpdateTransaction transaction, IAbstractNavigationElement element, INavigationPage destNavPage,
      int pos);

  int remove(IUpdateTransaction transaction,
      IAbstractNavigationElement child);

}
