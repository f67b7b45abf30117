/*
 * Storage for saved design text overrides, addressed by the language-prefixed key that
 * DesignTextManager builds; the manager treats a null from getSavedText as no override.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.services.data.IUpdateTransaction;

public interface IDesignTextManagerContext {

  String getSavedText( String designTextId );

  void removeSavedText( IUpdateTransaction transaction, String designTextId );

  void saveText( IUpdateTransaction transaction, String designTextId, String text );

}
