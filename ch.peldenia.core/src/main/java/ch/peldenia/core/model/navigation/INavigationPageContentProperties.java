/*
 * Read-only view of a page content's property description, physical file name and navigation
 * title.
 */
package ch.peldenia.core.model.navigation;

import ch.peldenia.properties.IPropertyDescription;

public interface INavigationPageContentProperties {

  public IPropertyDescription getDesc();

  /**
   * Return the physical filename
   * 
   * @return
   */
  public String getFileName();

  public String getNavigationTitle();
}
