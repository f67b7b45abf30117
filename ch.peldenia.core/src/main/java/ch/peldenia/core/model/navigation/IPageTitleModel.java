/*
 * Read access to a page title, with listener registration through add.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.core.properties.page.IPageTitleModelListener;

public interface IPageTitleModel {

  public void add(IPageTitleModelListener listener);

  public String getPageTitle();
}
