package ch.peldenia.core.generator.html;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 *
 * A navigation item that can contain child navigation items.
 *
 */
public class NavigationItem {

  private String fName;

  // flag that signals that this is an active item.
  private boolean fActive;
  private String fUrl;
  private String fTarget;

  // flag that signals that this item is in the path of the current page.
  private boolean fPathItemActive;
  private int fNavPageId;
  private String fTypeId;

  private final List<NavigationItem> fItems = new ArrayList<NavigationItem>();

  /**
   * Leaves strings null, flags false and the id 0.
   */
  public NavigationItem() {
  }

  /**
   * Target defaults to "_self". Note that pathActiveItem comes before active; swapping them
   * compiles silently.
   */
  public NavigationItem(String name, boolean pathActiveItem,
                        boolean active, String url, String typeId, int navPageId) {
    this(name, pathActiveItem, active, url, "_self", typeId, navPageId);
  }

  public NavigationItem(String name, boolean pathActiveItem,
                        boolean active, String url, String target, String typeId, int navPageId) {
    fName = name;
    fPathItemActive = pathActiveItem;
    fActive = active;
    fUrl = url;
    fTarget = target;
    fTypeId = typeId;
    fNavPageId = navPageId;
  }

  public void addItem(NavigationItem item) {
    fItems.add(item);
  }

  /**
   * Same as the six-argument constructor, so the target is "_self".
   */
  public static NavigationItem create(String name,
                                      boolean pathItemActive, boolean active, String url, String typeId, int navPageId) {
    return new NavigationItem(name, pathItemActive, active, url, typeId, navPageId);
  }

  /**
   * @return true if this item is active.
   */
  public boolean getActive() {
    return fActive;
  }

  /**
   * A read-only view: items added later through addItem appear in it.
   */
  public Collection<NavigationItem> getChildren() {
    return Collections.unmodifiableCollection(fItems);
  }

  /**
   * @return the id.
   */
  public int getId() {
    return fNavPageId;
  }

  /**
   * @return the name.
   */
  public String getName() {
    return fName;
  }

  public boolean getPathItemActive() {
    return fPathItemActive;
  }

  public String getTarget() {
    return fTarget;
  }

  public String getTypeId() {
    return fTypeId;
  }

  public String getUrl() {
    return fUrl;
  }

  /**
   * Besides the children, the active flag is the only state that can change after construction.
   */
  public void setActive(boolean active) {
    fActive = active;
  }

}
