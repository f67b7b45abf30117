/*
 * Callback that receives each saved design text override with its language and id.
 */
package ch.peldenia.core.services.language;

public interface ISavedTextHandler {

  void handle( Language language, String key, String text );

}
