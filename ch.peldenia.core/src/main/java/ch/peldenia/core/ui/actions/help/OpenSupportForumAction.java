/*
 * Menu action that builds a help URL from a path taken from the message bundle and opens it in the
 * external browser when run.
 */
package ch.peldenia.core.ui.actions.help;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.eclipse.WindowsPlatform;

import org.eclipse.jface.action.Action;

@SuppressWarnings("nls")
public class OpenSupportForumAction extends Action {

  /**
   * Copied from the message bundle once, when the class is initialized.
   */
  private static final String PATH = Messages.OpenSupportForumAction_URL;

  public OpenSupportForumAction() {

    setText(Messages.a162);
  }

  @Override
  public void run() {

    // a relative address points to the help pages served locally
    WindowsPlatform.openExternalBrowser(PeldeniaWorkbench.createHelpURL(PATH));

  }
}
