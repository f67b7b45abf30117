/*
 * Serves the current language as a fixed index into the Language constants. Index 1 is de_CH,
 * whose name is also the returned ISO name.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.services.AbstractService;

public class LanguageService extends AbstractService implements ILanguageService {

  @Override
  public void dispose() {
  }

  public Language getCurrentLanguage() {
    return sLanguages[getCurrentLanguageIndex()];
  }

  @Override
  public int getCurrentLanguageIndex() {
    return 1;
  }

  @Override
  public String getIsoNameForCurrentLanguage() {
    return getCurrentLanguage().name();
  }

}
