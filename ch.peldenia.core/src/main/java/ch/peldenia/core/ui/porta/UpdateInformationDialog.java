/*
 * Asks the user in a Yes/No dialog whether to run an update, showing an icon beside a hyperlinked
 * message on a white, bordered panel. createDialogArea labels the shell and title area first, then
 * builds the content from FormText markup. Pressing Yes runs the supplied operation under a
 * progress dialog before the dialog closes, so askToUpdate answers only after the update has been
 * attempted.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.UpdateHandler;
import ch.peldenia.util.PlatformUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;

public final class UpdateInformationDialog extends PeldeniaDialog {

  private final UpdateHandler.UpdateOperation fUpdateOperation;

  /**
   * Creates the Dialog.
   * 
   * @param updateOperation
   *          the UpdateOperation to run when the update is confirmed
   */
  public UpdateInformationDialog(final UpdateHandler.UpdateOperation updateOperation) {
    fUpdateOperation = updateOperation;
  }

  /**
   * Returns <code>true</code> if the dialog was confirmed.
   * 
   * @return shows the question and returns if the update should run.
   */
  public boolean askToUpdate() {
    // open yields Window.OK only by way of okPressed, after the update has run; the No button and
    // closing the shell give Window.CANCEL.
    final int returnCode = open();

    if (returnCode == Window.OK) {
      return true;
    }
    return false;

  }

  @Override
  protected void createButtonsForButtonBar(final Composite parent) {

    // The Yes button carries OK_ID, so pressing it goes through okPressed and starts the update.
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL, true);

    createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, true);
  }

  @Override
  protected Control createDialogArea(final Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);

    final Composite dialogContentParent = new Composite(composite, SWT.BORDER);
    setFillGridData(dialogContentParent);
    dialogContentParent.setBackground(dialogContentParent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    dialogContentParent.setLayout(new MigLayout(""));

    // Labelling needs the shell, which already exists while the dialog area is being created.
    labelDialog();

    createContent(dialogContentParent);

    return composite;
  }

  @Override
  protected void okPressed() {

    final ProgressMonitorDialog dialog = new ProgressMonitorDialog(getShell());
    try {
      // Runs the operation on a separate thread with no cancel button, while the progress dialog
      // blocks interaction with the window until it finishes.
      dialog.run(true, false, fUpdateOperation);
    } catch (final Exception e) {
      // Failures are only logged, so the dialog still closes with OK and askToUpdate returns true
      // even when the update failed.
      Assert.log(e);
    }
    super.okPressed();
  }

  @Override
  protected int shellHeight() {
    return 250;
  }

  @Override
  protected int shellWidth() {
    return 500;
  }

  private void createContent(final Composite body) {

    final Label iconLabel = new Label(body, SWT.NONE);
    iconLabel.setImage(ApplicationPlugin.getImage("/icons/porta/attention.png"));
    iconLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    final FormText messageLabel = new FormText(body, SWT.NONE);
    // With both flags true, FormText parses the markup tags and turns plain URLs into links.
    messageLabel.setText(getMarkupText(), true, true);
    messageLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    messageLabel.addHyperlinkListener(new IHyperlinkListener() {

      @Override
      public void linkActivated(final HyperlinkEvent e) {
        // Opens the clicked link's href in the external browser; enter and exit events are
        // ignored.
        WindowsPlatform.openExternalBrowser(e.getHref().toString());
      }

      @Override
      public void linkEntered(final HyperlinkEvent e) {
      }

      @Override
      public void linkExited(final HyperlinkEvent e) {
      }

    });

  }

  /**
   * Returns the markupText.
   * 
   * @return the text in markup-format.
   */
  private String getMarkupText() {

    // The message is wrapped in form and paragraph tags, which FormText requires when parsing
    // markup; the result is either <form><p>msg</p></form> or, when the platform check holds,
    // <form><p>msg<br/><br/>extra</p></form>.
    @SuppressWarnings("nls")
    final StringBuilder builder = new StringBuilder(100).append("<form><p>")
        .append(Messages.getString("lic34"));

    if (PlatformUtil.isNewerThenWindowsXP()) {
      builder.append("<br/><br/>").append(ch.peldenia.core.nls.Messages.d194);
    }

    builder.append("</p></form>");

    return builder.toString();
  }

  /**
   * Sets the shell-text, title, message and title-image of the dialog.
   */
  private void labelDialog() {

    this.getShell().setText(Messages.getString("lic35"));
    this.setTitle(Messages.getString("lic36"));
    this.setMessage(Messages.getString("lic37"));
    this.setTitleImage(ApplicationPlugin.getImage("/icons/porta/installerUpdate.png"));
  }

}
