/*
 * Service facade over DesignTextManager for reading and changing design texts per language.
 * substitute treats its argument as a design text id and returns the resolved text.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.model.dispose.IDisposable;

public interface IDesignTextService extends IDisposable{

   DesignTextManager getDesignTextManager();

  void removeAllSavedTextsForLanguage( IUpdateTransaction transaction, Language language );

  void saveOrUpdate( IUpdateTransaction transaction, Language language, String id, String text );

  String substitute( String text );

  String substitute( String text, Language language );

}
