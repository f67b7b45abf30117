/*
 * Loads localized strings from the I18n bundle into static fields through Eclipse NLS.
 */
package ch.peldenia.paragraph.image.ui.nls;

import org.eclipse.osgi.util.NLS;

public class Messages {

  private static final String BUNDLE_NAME = "ch.peldenia.paragraph.image.ui.nls.I18n";

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }

  /**
   * NLS fills this from the bundle key of the same name.
   */
  public static String img_ui0;
}
