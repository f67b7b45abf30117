/*
 * Routes assertion-framework output to the log of ApplicationPlugin under the id
 * "ch.peldenia.core". Plain messages are logged as INFO with INFO_CODE, and throwables as WARNING
 * with ERROR_CODE. Without a plugin instance, messages go to standard error and throwables are
 * dropped. A PeldeniaException never reaches the log.
 */
package ch.peldenia.core.application;

import ch.peldenia.util.assertion.IAssertionHandler;
import ch.peldenia.util.assertion.PeldeniaException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * An {@link IAssertionHandler} that logs to the application plugin log
 */
public class AssertionHandler implements IAssertionHandler {

  private static final int INFO_CODE = 200;
  private static final int ERROR_CODE = 100;

  public void log(String message) {
    Status status = new Status(IStatus.INFO, "ch.peldenia.core", INFO_CODE, message,
        null);
    if(ApplicationPlugin.getDefault() == null) {
      System.err.println(status + " no stacktrace");
      return;
    }
    ApplicationPlugin.getDefault().getLog().log(status);
  }

  public void log(Throwable t) {
    log(t, "Exception occured");
  }

  public void log(Throwable t, String message) {
    // A PeldeniaException is only printed, never logged. Any other throwable is logged as WARNING
    // with ERROR_CODE.
    if(t instanceof PeldeniaException) {
      t.printStackTrace();
      return;
    }
    log(t, IStatus.WARNING, message);
  }

  private void log(Throwable t, int severity, String message) {
    // This repeats the caller's filter, so the private method on its own also never logs a
    // PeldeniaException.
    if(t instanceof PeldeniaException) {
      return;
    }
    
    Status status = new Status(severity, "ch.peldenia.core", ERROR_CODE, message, t);
    if(ApplicationPlugin.getDefault() == null) {
      return;
    }
    
    ApplicationPlugin.getDefault().getLog().log(status);
  }

}
