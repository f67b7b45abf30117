/*
 * Callback that receives one page content, as used by foreachNavigationPageContent.
 */
package ch.peldenia.core.model.navigation;

public interface INavigationPageContentHandler {
  public void handle(INavigationPageContent navigationPageContent);

}
