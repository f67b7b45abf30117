/*
 * Callback that receives one navigation element, as used by foreachNavigationElement.
 */
package ch.peldenia.core.model.navigation;

public interface INavigationElementHandler {
  public void handleElement(IAbstractNavigationElement element);
}
