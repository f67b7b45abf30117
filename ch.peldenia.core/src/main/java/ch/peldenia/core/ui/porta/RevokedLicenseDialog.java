/*
 * Shows a message built around a given key. An attention icon sits beside a FormText whose markup
 * embeds the key and a link to a support page, and activating the link opens its address in an
 * external browser. The dialog offers OK and Close buttons, and its title, message and banner are
 * set once the dialog area is built.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.util.eclipse.WindowsPlatform;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;

public class RevokedLicenseDialog extends PeldeniaDialog {
  /**
   * Key inserted into the message through the lic20 format string.
   */
  private final String fKey;

  public RevokedLicenseDialog( String key ) {
    fKey = key;
  }

  @Override
  protected void createButtonsForButtonBar( Composite parent ) {
    createButton( parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true );
    createButton( parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false );
  }

  @Override
  protected Control createDialogArea( Composite parent ) {
    final Composite composite = (Composite) super.createDialogArea( parent );
    final Composite dialogContentParent = new Composite( composite, SWT.BORDER );
    setFillGridData( dialogContentParent );
    dialogContentParent.setBackground(dialogContentParent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    dialogContentParent.setLayout( new MigLayout( "" ) ); //$NON-NLS-1$

    labelDialog();
    createContent( dialogContentParent );
    return composite;
  }

  protected int shellHeight() {
    return 400;
  }

  protected int shellWidth() {
    return 500;
  }

  private void createContent( Composite body ) {
    final Label iconLabel = new Label( body, SWT.NONE );
    iconLabel.setImage( ApplicationPlugin.getImage( "/icons/porta/attention.png" ) ); //$NON-NLS-1$
    iconLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));

    final FormText messageLabel = new FormText( body, SWT.NONE );
    // The two true flags make FormText parse tags and expand URLs, so the form, p, br and a
    // elements render as formatted text with a clickable hyperlink.
    messageLabel.setText( getMarkupText(), true, true );
    messageLabel.setBackground(iconLabel.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    messageLabel.addHyperlinkListener( new IHyperlinkListener() {

      public void linkActivated( HyperlinkEvent e ) {
        // The href of the activated link, the support page address, is opened outside the
        // application.
        WindowsPlatform.openExternalBrowser( e.getHref().toString() );
      }

      public void linkEntered( HyperlinkEvent e ) {
        // empty
      }

      public void linkExited( HyperlinkEvent e ) {
        // empty
      }
    } );
  }

  private String getMarkupText() {
    final StringBuilder sb = new StringBuilder( 100 );
    sb.append( "<form><p>" ); //$NON-NLS-1$
    // String.format puts fKey into the placeholder of the lic20 message.
    sb.append( String.format(Messages.getString("lic20"), fKey ) ); //$NON-NLS-1$
    sb.append( "<br /><br />" ).append( Messages.getString("lic21") ).append( "<br />" ); //$NON-NLS-1$
    // The link text comes from lic22, and its target is the fixed support page that linkActivated
    // opens.
    sb.append( String.format( "<a href=\"http://www.support-site.example/support/index.php\">%s</a>", //$NON-NLS-1$
        Messages.getString("lic22") ) );
    sb.append( "</p></form>" );
    return sb.toString();
  }

  private void labelDialog() {
    getShell().setText(Messages.getString("lic23") ); //$NON-NLS-1$
    setTitle(Messages.getString("lic24") ); //$NON-NLS-1$
    setMessage(Messages.getString("lic25") ); //$NON-NLS-1$
    setTitleImage( ApplicationPlugin.getImage( "/icons/porta/keyRevoke.png" ) ); //$NON-NLS-1$
  }
}
