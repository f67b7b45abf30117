package ch.peldenia.paragraph.imagegallery.ui.nls;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized strings for this plugin.
 */
public class Messages extends NLS {

  private static final String BUNDLE_NAME = "ch.peldenia.paragraph.imagegallery.ui.nls.I18n"; //$NON-NLS-1$

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }

  /**
   * The field name must match a key in the I18n bundle. NLS fills it in when the class is
   * initialized.
   */
  public static String RemoveImageAction_0;
}
