/*
 * Supported content languages, each named after its locale and carrying a display label.
 */
package ch.peldenia.core.services.language;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.ReflectionUtil;

import java.util.Locale;

public enum Language implements ILabelEnum {

  de_DE( Messages.d145 ), de_CH( Messages.d146 ), fr_FR( Messages.d147 ), it_IT( Messages.d148 ), en_GB( Messages.d149 ), en_US( Messages.d150 ), ru_RU( Messages.d228 );

  public static Language getLanguageFromDefaultLocale() {
    return getLanguageFromLocale( Locale.getDefault() );
  }

  public static Language getLanguageFromLocale( Locale locale ) {
    // Example: a French France locale prints as fr_FR and matches that constant. When the lookup
    // gives null, de_CH is used instead.
    Language language = ReflectionUtil.valueOf( Language.class, locale.toString() );
    return language != null ? language : de_CH;
  }

  private String fLabel;

  Language( final String label ) {
    fLabel = label;
  }

  @Override
  public String getLabel() {
    return fLabel;
  }

  public String getLanguage() {
    return splitName()[0];
  }

  public Locale getLocale() {
    String[] split = splitName();
    // Splits the constant name at the underscore, so en_GB becomes a Locale with language en and
    // country GB.
    return new Locale( split[0], split[1] );
  }

  public boolean isVisible() {
    return true;
  }

  private String[] splitName() {
    return name().split( "_" );
  }

}
