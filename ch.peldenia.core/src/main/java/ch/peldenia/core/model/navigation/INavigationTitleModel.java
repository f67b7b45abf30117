/*
 * Read access to a navigation title, plus listener registration; add returns an IDisposable handle
 * for that registration.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.properties.page.INavigationModelListener;
import ch.peldenia.util.model.dispose.IDisposable;

public interface INavigationTitleModel {

  public IDisposable add(INavigationModelListener listener);

  public String getNavigationTitle();
}
