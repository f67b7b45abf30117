/*
 * Declares one language's content of a navigation point: its int language code, link proxy and
 * property description, with a copy step that runs inside an update transaction.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.link.ILinkProxy;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.properties.IPropertyDescription;

public interface INavigationPointContent extends IDomainEntity, IOwnedSetEntry {

  public static final String TYPE_ID = "NavigationPointContent";

  /**
   * Has the same value, "TitleChanged", as INavigationPageContent.NAME_CHANGED.
   */
  final static public String NAME_CHANGED = "TitleChanged";

  /**
   * Returns a copy created under the given parent entity within the transaction.
   */
  INavigationPointContent copy(IUpdateTransaction transaction, IEntity parent);

  public int getLanguage();

  public ILinkProxy getLink();

  public IPropertyDescription getProperties();

}
