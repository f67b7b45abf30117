/*
 * Asks the user for a porta key. The text field is prefilled with the stored serial, and okPressed
 * closes the dialog only when PortaAsserto accepts the trimmed input. A rejected key shows an
 * error and disables OK, and any later edit re-enables OK and restores an informational message.
 * show opens the dialog and returns the accepted key, or null when it closed without one.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.cil.PortaAsserto;
import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.util.ui.swt.ControlUtil;
import ch.peldenia.util.ui.swt.Tagger;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

public class PortaDialog extends PeldeniaDialog {

  /**
   * Identifier that Tagger attaches to the serial text field.
   */
  public static final String PORTA_DIALOG_SERIAL_TEXT = "portaDialogSerialText"; //$NON-NLS-1$

  private Text fSerialText;
  /**
   * Stays null until okPressed accepts a key, which is how show and getSerial report that no key
   * was accepted.
   */
  private String fSerial = null;

  public PortaDialog() {
    // empty
  }

  public String getSerial() {
    return fSerial;
  }

  public String show() {
    // The return code of open is ignored; the result is read from fSerial instead.
    super.open();
    return fSerial;
  }

  @Override
  protected Control createDialogArea(Composite parent) {
    final Composite composite = (Composite) super.createDialogArea( parent );

    final Composite dialogContentParent = new Composite( composite, SWT.BORDER );
    dialogContentParent.setLayout( new MigLayout( "" ) ); //$NON-NLS-1$
    setFillGridData( dialogContentParent );
    dialogContentParent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    // Called after super.createDialogArea, once the shell and title area exist for getShell,
    // setTitle and setMessage.
    labelDialog();

    createDialogContent( dialogContentParent );

    return composite;
  }

  /**
   * Accepts the dialog only if a valid porta key has been entered.
   */
  @Override
  protected void okPressed() {
    // Surrounding spaces are trimmed before validation, so a pasted key with a trailing blank is
    // checked and stored without it.
    final String text = fSerialText.getText().trim();
    if ( !PortaAsserto.isValidSerial( text ) ) {
      handleInvalidKey();
      return;
    }
    fSerial = text;
    super.okPressed();
  }

  protected int shellHeight() {
    return 420;
  }

  protected int shellWidth() {
    return 400;
  }

  private void createDialogContent( Composite dialogContentParent ) {

    final Label iconLabel = new Label( dialogContentParent, SWT.NONE );
    iconLabel.setImage( ApplicationPlugin.getImage( "/icons/porta/key.png" ) ); //$NON-NLS-1$
    iconLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    // MigLayout constraint: the icon sits at the top and spans one column and three rows, leaving
    // the texts in the cells beside it.
    iconLabel.setLayoutData( "top, span 1 3" ); //$NON-NLS-1$

    // Gives the wrapping label a minimum width of 300 and lets it grow horizontally.
    createLabel( dialogContentParent, Messages.getString("lic26"), "wmin 300, growx, split 2" );

    final Link link = ControlUtil.createLink( dialogContentParent, 
        Messages.getString("lic27"), 
        Messages.getString("lic28"), 
        "newline, right, gaptop 5, gapbottom 5" ); //$NON-NLS-1$
    link.setBackground(link.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    createLabel( dialogContentParent,  Messages.getString("lic3"), "newline, split 2" );

    fSerialText = createText( dialogContentParent );

    Tagger.tag( fSerialText, PORTA_DIALOG_SERIAL_TEXT );
    fSerialText.setText( KerkaportaUtil.getSerial() );
    fSerialText.setLayoutData( "wmin 200, growx" ); //$NON-NLS-1$
    fSerialText.setFocus();
    // Added after setText because setText fires a modify event. While the dialog area is being
    // built, JFace has not yet created the button bar, so getButton would return null inside the
    // listener.
    fSerialText.addModifyListener( createModifyListener() );
  }

  private void createLabel( Composite dialogContentParent, String message, String layouting ) {
    final Label label = new Label( dialogContentParent, SWT.WRAP );
    label.setText( message );
    label.setLayoutData( layouting );
    label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_WHITE));
  }

  private ModifyListener createModifyListener() {
    return new ModifyListener() {
      /* (non-Javadoc)
       * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
       */
      public void modifyText( ModifyEvent e ) {
        // Re-enables the OK button that handleInvalidKey disabled, so the user can retry after any
        // edit.
        getButton( IDialogConstants.OK_ID ).setEnabled( true );
        setMessage(Messages.getString("lic5"), IMessageProvider.INFORMATION ); //$NON-NLS-1$
      }
    };
  }

  private Text createText( Composite dialogContentParent ) {
    final Text result = new Text( dialogContentParent, SWT.BORDER );
    return result;
  }

  private void handleInvalidKey() {
    setMessage(Messages.getString("lic6"), IMessageProvider.ERROR ); //$NON-NLS-1$
    // OK stays disabled until the next edit of the field fires the modify listener.
    getButton( IDialogConstants.OK_ID ).setEnabled( false );
  }

  private void labelDialog() {
    setMessage(Messages.getString("lic0"), IMessageProvider.INFORMATION ); //$NON-NLS-1$
    setTitle(Messages.getString("lic1") ); //$NON-NLS-1$
    getShell().setText(Messages.getString("lic2") ); //$NON-NLS-1$
    setTitleImage( ApplicationPlugin.getImage( "/icons/porta/logoBanner.png" ) ); //$NON-NLS-1$
  }
}
