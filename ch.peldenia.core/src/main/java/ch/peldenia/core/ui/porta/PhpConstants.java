/*
 * Groups fixed string keys for serial, system id and reactivation, and the four values a
 * verification response can take.
 */
package ch.peldenia.core.ui.porta;

public final class PhpConstants {
  public static final String SERIAL = "serial"; //$NON-NLS-1$
  public static final String SYSTEM_ID = "systemId"; //$NON-NLS-1$
  public static final String REACTIVATE = "reactivate"; //$NON-NLS-1$

  public enum VerifyResponse {
    valid, revoked, inactive, otherDeactivated;
  }

  private PhpConstants() {}
}
