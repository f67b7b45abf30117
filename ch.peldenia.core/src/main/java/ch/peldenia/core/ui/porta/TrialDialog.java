/*
 * Offers Register and Continue Trial buttons and reports the choice through custom return codes.
 * Register opens PortaDialog; only when that dialog returns a key does this one store the key, set
 * CONTINUE_START and close, and otherwise it stays open. Continue Trial closes with
 * CONTINUE_START, and cancelling sets CANCEL_START.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.ui.form.FormUtil;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;

public class TrialDialog extends PeldeniaDialog {

  /**
   * This id will be returned if the user wants Peldenia to start.
   */
  public static final int CONTINUE_START = 25484;

  /**
   * This id will be returned if the user wants Peldenia to stop.
   */
  public static final int CANCEL_START = 4784;

  /**
   * Ids for the two buttons this dialog creates; buttonPressed routes on them instead of the
   * standard OK id.
   */
  private static final int REGISTER = 101;
  private static final int CONTINUE_TRIAL = 102;
  /**
   * Holds the key from a successful registration; otherwise it keeps its initial value.
   */
  private String fSerial = ""; //$NON-NLS-1$

  public String getReturnValue() {
    return fSerial;
  }

  /**
   * Only handle here the button pressing events.
   * 
   * @param buttonId
   *          Which button was pressed.
   */
  @Override
  protected void buttonPressed( int buttonId ) {

    if ( buttonId == REGISTER ) {
      handleRegisterPressed();
      return;
    }
    if ( buttonId == IDialogConstants.CANCEL_ID ) {
      cancelPressed();
      return;
    }

    // Any id other than REGISTER or CANCEL_ID must be CONTINUE_TRIAL; assertState checks this
    // before the trial continues.
    Assert.assertState( buttonId == CONTINUE_TRIAL, "Invalid Button pressed" ); //$NON-NLS-1$
    handleContinueTrial();
  }

  @Override
  protected void cancelPressed() {
    setReturnCode( TrialDialog.CANCEL_START );
    super.cancelPressed();
  }

  protected boolean canHandleShellCloseEvent() {
    return true;
  }

  @Override
  protected void createButtonsForButtonBar( Composite parent ) {
    // Register is created as the default button, so pressing Enter triggers registration.
    createButton( parent, REGISTER, Messages.getString("lic10"), true ); //$NON-NLS-1$
    createButton( parent, CONTINUE_TRIAL, Messages.getString("lic12"), false ); //$NON-NLS-1$
  }

  @Override
  protected Control createDialogArea( Composite parent ) {
    final Composite composite = (Composite) super.createDialogArea( parent );
    final Composite dialogContentParent = new Composite( composite, SWT.BORDER );
    setFillGridData( dialogContentParent );
    dialogContentParent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    // A MigLayout with no constraints places the icon and the FormText side by side in one row.
    dialogContentParent.setLayout( new MigLayout() );

    labelDialog();
    createContent( dialogContentParent );
    return composite;
  }

  protected int shellHeight() {
    return 250;
  }

  protected int shellWidth() {
    return 500;
  }

  private void createContent( Composite dialogContentParent ) {
    final Label iconLabel = new Label( dialogContentParent, SWT.NONE );
    iconLabel.setImage( ApplicationPlugin.getImage( "/icons/porta/attention.png" ) ); //$NON-NLS-1$
    iconLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    final FormText messageLabel = new FormText( dialogContentParent, SWT.NONE );
    // Tags are parsed, so the markup from getMarkupText renders as formatted paragraphs, and any
    // links in the messages become clickable.
    messageLabel.setText( getMarkupText(), true, true );
    messageLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    messageLabel.addHyperlinkListener( new IHyperlinkListener() {

      public void linkActivated( HyperlinkEvent event ) {
        WindowsPlatform.openExternalBrowser( event.getHref().toString() );
      }

      public void linkEntered( HyperlinkEvent event ) {
        // not implemented
      }

      public void linkExited( HyperlinkEvent event ) {
        // not implemented

      }
    } );
  }

  private String getMarkupText() {
    final String textline1 = Messages.getString("lic13") ; //$NON-NLS-1$
    final String textLine2 = getTextLine2();
    // lic14 is substituted into the lic42 format string to build the third line.
    final String textLine3 =  String.format( Messages.getString("lic42") , Messages.getString("lic14") );
    // Only the first line goes through FormUtil.escape. textLine2 and textLine3 are appended
    // as-is, so their message texts can carry FormText markup such as links.
    return new StringBuilder( "<form><p>" ) //$NON-NLS-1$
            .append( FormUtil.escape( textline1 ) ).append( "<br />" ) //$NON-NLS-1$
            .append( textLine2 ).append( "<br /><br />" ) //$NON-NLS-1$
            .append( textLine3 )
            .append( "</p></form>" ) //$NON-NLS-1$
            .toString();
  }

  private String getTextLine2() {
    final String textLine2 = Messages.getString("lic15"); //$NON-NLS-1$
    return textLine2;
  }

  private void handleContinueTrial() {
    setReturnCode( TrialDialog.CONTINUE_START );
    // CONTINUE_START is set before closing, so the return code read after the dialog closes is
    // that value.
    super.close();
  }

  private void handleRegisterPressed() {
    final PortaDialog dialog = new PortaDialog();
    final String serial = dialog.show();
    // A null result means PortaDialog closed without an accepted key; this dialog then stays open
    // so the user can choose again.
    if ( serial == null ) {
      return;
    }
    // An accepted key counts as permission to continue starting, and the key itself is kept for
    // getReturnValue.
    setReturnCode( TrialDialog.CONTINUE_START );
    setReturnValue( serial );
    super.close();
  }

  private void labelDialog() {
    setMessage(Messages.getString("lic7"), IMessageProvider.INFORMATION ); //$NON-NLS-1$
    setTitle(Messages.getString("lic8") ); //$NON-NLS-1$
    getShell().setText(Messages.getString("lic9") ); //$NON-NLS-1$
    setTitleImage( ApplicationPlugin.getImage( "/icons/porta/logoBanner.png" ) ); //$NON-NLS-1$
  }

  private void setReturnValue( String serial ) {
    fSerial = serial;
  }
}
