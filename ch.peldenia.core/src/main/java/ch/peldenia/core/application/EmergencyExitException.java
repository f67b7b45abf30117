/*
 * A PeldeniaException whose user-facing message is the inherited one followed by a blank line,
 * Messages.util1 and a newline. Its constructors only pass their arguments to the superclass.
 */
package ch.peldenia.core.application;

import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.eclipse.nls.Messages;

public class EmergencyExitException extends PeldeniaException {

  /**
   * @param message internal message
   */
  public EmergencyExitException(String message) {
    super(message);
  }

  public EmergencyExitException(String message, Exception e) {
    super(message, e);
  }

  public EmergencyExitException(Throwable exp) {
    super(exp);
  }

  @Override
  public String getUIMessage() {
    return super.getUIMessage() + "\n\n" + Messages.util1 + "\n";
  }

}
