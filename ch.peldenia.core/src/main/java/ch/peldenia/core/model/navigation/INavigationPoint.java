/*
 * A navigation element that is not a page type, because it does not extend INavigationPage. Its
 * contents are looked up by language and added with addContent inside a transaction.
 * NavigationHelpers.isNavigationPoint recognizes it through the visitor's visit(INavigationPoint)
 * callback.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.Set;

public interface INavigationPoint extends IAbstractNavigationElement {

  public static final String TYPE_ID = "NavigationPoint";
  public static final String CONTENT_ADDED = "NavigationPointContentAdded";
  public static final String CREATED = "Created";
  public static final String DELETED = "Deleted";
  public static final String RESURECTED = "Resurected";

  public void addContent(IUpdateTransaction transaction,
      INavigationPointContent navigationPointContent);

  public INavigationPointContent getContentForLanguage(int language);

  public Set<INavigationPointContent> getContentSet();

  public INavigationPointContent getFirstContent();

}
