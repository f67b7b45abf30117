/*
 * Pairs a navigation title with its show-in-navigation flag as one editable value, which apply
 * writes to a page content in one transaction. Listeners registered with add are told only about
 * title changes made through setNavigationTitle. setShowInNavigation, getCopy and apply notify no
 * one.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.properties.page.INavigationModelListener;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

/**
 * The model which combines NavigationTitle and showInNavigation
 * 
 */
public class NavigationTitleModel implements INavigationTitleModel, IGubModel<NavigationTitleModel, INavigationPageContent> {

  /**
   * getCopy does not copy the listeners and isIdentical ignores them, so a copy starts with no
   * listeners.
   */
  ListenerList<INavigationModelListener> fListeners = new ListenerList<INavigationModelListener>();
  private String fNavigationTitle;
  private boolean fShowInNavigation;

  public NavigationTitleModel(final String navigationTitle, final boolean showInNavigation) {
    fNavigationTitle = navigationTitle;
    fShowInNavigation = showInNavigation;
  }

  public IDisposable add(final INavigationModelListener listener) {
    return fListeners.add(listener);
  }

  /**
   * Writes the title through changeName before it writes the show flag.
   */
  @Override
  public void apply(final IUpdateTransaction transaction, final INavigationPageContent navigationPageContent) {
    navigationPageContent.changeName(transaction, fNavigationTitle);
    navigationPageContent.changeShowInNavigation(transaction, fShowInNavigation);
  }

  @Override
  public NavigationTitleModel getCopy() {
    return new NavigationTitleModel(fNavigationTitle, fShowInNavigation);
  }

  @Override
  public String getNavigationTitle() {
    return fNavigationTitle;
  }

  @Override
  public boolean isIdentical(final NavigationTitleModel other) {

    if ((fNavigationTitle.equals(other.fNavigationTitle)) && (fShowInNavigation == other.fShowInNavigation)) {
      return true;
    }
    return false;
  }

  public boolean isShowInNavigation() {
    return fShowInNavigation;
  }

  public void setNavigationTitle(final String name) {
    // An equal title returns early without notifying, so setting "Home" twice notifies only once.
    // The new name must be non-null, because equals is called on it.
    if (name.equals(fNavigationTitle)) {
      return;
    }
    fNavigationTitle = name;
    for (INavigationModelListener listener : fListeners) {
      listener.navigationTitleChanged(name);
    }
  }

  public void setShowInNavigation(final boolean showInNavigation) {
    fShowInNavigation = showInNavigation;
  }

}
