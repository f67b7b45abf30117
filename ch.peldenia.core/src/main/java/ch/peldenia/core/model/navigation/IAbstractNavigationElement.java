package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.INameProvider;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;

import java.util.Iterator;
import java.util.List;

/**
 * getIndex gives this element's position in its navParent's child list.
 */
public interface IAbstractNavigationElement
    extends IPropertyProvider, Comparable<IAbstractNavigationElement>, IEntity, INameProvider, IOwnedListEntry {

  /**
   * Returns the visitor passed in, so a result can be read straight off the call, as in accept(new
   * CanHaveChildrenVisitor()).canAddPage().
   */
  public abstract <T extends INavigationElementVisitor> T accept(T visitor);

  public IName asName();

  /**
   * Answers if this element can moved down
   * 
   * @return
   */
  boolean canMoveDown();

  /**
   * Answers if this element can be moved up
   * 
   * @return
   */
  boolean canMoveUp();

  /**
   * Index and parent changes, like every other mutation here, go through an update transaction.
   */
  public void changeIndex(IUpdateTransaction transaction, int newIndex);

  public void changeNavParent(IUpdateTransaction transaction, INavigationPage newNavParent);

  /**
   * Create a copy of this element under the given parent
   * 
   * @param transaction
   * @param parent
   * @return
   */
  public IAbstractNavigationElement copy(IUpdateTransaction transaction, IEntity parent);

  /**
   * CanHaveChildrenVisitor allows links only on main pages whose content depth is 3 or less.
   */
  public int getContentDetph();

  public IAbstractNavigationElement getElementForDepth(int depth);

  public int getFileDepth();

  /**
   * The position of the element in the navParent child list
   * 
   * @return
   */
  public int getIndex();

  public INavigationPage getNavParent();

  public Iterator<IAbstractNavigationElement> getParentIterator();

  List<IAbstractNavigationElement> getParentList();

  public IAbstractNavigationElement getRoot();

  /**
   * true if the element can have children
   * 
   * @return
   */
  public boolean hasChildren();

  /**
   * answers if this page is of type access
   */
  public boolean isAccessPage();

  /**
   * True if the page is of type detail
   * 
   * @return
   */
  public boolean isDetailPage();

  public boolean isLink();

  /**
   * true if the page is of type mainPage
   * 
   * @return
   */
  public boolean isMainPage();

  /**
   * Is this a page
   * 
   * @return
   */
  public boolean isPage();

  /**
   * True if the element is the root element
   */
  public boolean isRoot();

  /**
   * answer ture if this page is the root page
   */
  public boolean isRootPage();

  /**
   * answers if this page is of type search
   * 
   * @return
   */
  public boolean isSearchPage();

  public boolean isShortcut();

  public boolean isSystemDetailPage();

  /**
   * Answers if this element may be moved inside the GUI
   * 
   * @return
   */
  boolean supportsDragDrop();

}
