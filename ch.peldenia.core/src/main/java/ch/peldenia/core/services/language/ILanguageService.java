/*
 * Reports the current language as an index into sLanguages, which holds the Language constants in
 * declaration order.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.util.model.dispose.IDisposable;

public interface ILanguageService extends IDisposable {

  public static final Language[] sLanguages = Language.values();

  int getCurrentLanguageIndex();

  String getIsoNameForCurrentLanguage();

}
