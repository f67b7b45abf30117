/*
 * Shows an SSL certificate's details in a modal dialog and reports whether the user accepted it.
 * show builds the shell, titles it with the certificate's common name, blocks in open, and then
 * returns the result field. That field starts as reject and changes to acceptOnce only through the
 * accept button. The body is a single FormText whose markup is assembled from helpers, each
 * formatting a heading or a label-value entry through the shared EntryWriter. In info-only mode a
 * single OK button replaces the cancel and accept pair.
 */
package ch.peldenia.core.ui.dialog.publish;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.publish.ftp.secure.ISSLCertficateInfo;
import ch.peldenia.util.ui.form.EntryWriter;

import net.miginfocom.swt.MigLayout;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormText;

public class CertificateDialog extends Dialog {
    /**
     * Reset to reject by show before each opening.
     */
    private CertificateDialogResult fResult;
    private final ISSLCertficateInfo fCertificateInfo;
    private final boolean fShowInfoOnly;
    /**
     * Formats every heading and entry while the markup is built.
     */
    private final EntryWriter fEntryWriter;

    /**
     * Initialize Certificate Dialog. Shows the details of the given
     * certificate; unless only info is shown, the user decides whether
     * to accept it.
     */
    public CertificateDialog(final ISSLCertficateInfo certificateInfo, final boolean showInfoOnly) {
        super(Display.getDefault().getActiveShell());
        fCertificateInfo = certificateInfo;
        fShowInfoOnly = showInfoOnly;
        fEntryWriter = EntryWriter.getWriter(125);
    }

    public CertificateDialogResult show() {
        // Set first, so that closing the window any way other than through the accept button
        // yields reject.
        fResult = CertificateDialogResult.reject;
        // create must run before getShell, which is null until the shell exists.
        super.create();
        getShell().setText(String.format(Messages.d264, fCertificateInfo.getCommonName()));
        // Blocks until the dialog closes; the window return code is ignored in favor of fResult.
        super.open();
        return fResult;
    }

    @Override
    protected void buttonPressed(final int buttonId) {
        // The accept button uses YES_ID, which the base Dialog does not act on, so it is routed
        // here; OK and cancel keep the default handling.
        if (IDialogConstants.YES_ID == buttonId) {
            acceptPressed();
        } else {
            super.buttonPressed(buttonId);
        }
    }

    @Override
    protected void cancelPressed() {
        fResult = CertificateDialogResult.reject;
        super.cancelPressed();
    }

    @Override
    protected void createButtonsForButtonBar(final Composite parent) {
        // Info-only mode offers only OK, which leaves the result at reject; otherwise cancel is
        // the default button, so pressing Enter rejects.
        if (fShowInfoOnly) {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true).setFocus();
        } else {
            createButton(parent, IDialogConstants.CANCEL_ID, Messages.d265, true).setFocus();
            createButton(parent, IDialogConstants.YES_ID, Messages.d266, false);
        }
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        final Composite root = new Composite(parent, SWT.NONE);
        root.setLayoutData(GridDataFactory.fillDefaults().create());
        // Two columns: the key image in a fixed 80-pixel first column and the certificate text
        // filling the second.
        root.setLayout(new MigLayout("wrap 2", "[80!][fill]", "[top][][]"));
        createLabelControls(root);
        root.setTabList(null);
        return root;
    }

    private void acceptPressed() {
        // Set before okPressed closes the dialog, so show returns acceptOnce.
        fResult = CertificateDialogResult.acceptOnce;
        okPressed();
    }

    private String CACountry() {
        return entry(Messages.d267, fCertificateInfo.getCACountry());
    }

    private String CAElement() {
        return entry(Messages.d268, fCertificateInfo.getCAElement());
    }

    private String CAOrganization() {
        return entry(Messages.d269, fCertificateInfo.getCAName());
    }

    private String CASubject() {
        return heading(Messages.d270);
    }

    private String certficateCA() {
        // CA heading, followed by the name, element and country entries.
        return CASubject() + CAOrganization() + CAElement() + CACountry();
    }

    private String certficateDetail() {
        return certficateValidPeriod() + certficateSerial();
    }

    private String certficateSerial() {
        return entry(Messages.d271, fCertificateInfo.getSerial());
    }

    private String certficateSubject() {
        return subject() + commonName() + Organization() + Element() + Country();
    }

    private String certficateValidPeriod() {
        // Start and end of validity as two consecutive entries.
        return entry(Messages.d272, fCertificateInfo.getValidFrom()) + entry(Messages.d273, fCertificateInfo.getValidTo());
    }

    private String commonName() {
        return entry(Messages.d274, fCertificateInfo.getCommonName());
    }

    private String Country() {
        return entry(Messages.d275, fCertificateInfo.getCountry());
    }

    private void createLabelControls(final Composite root) {
        final CLabel imageLabel = new CLabel(root, SWT.NONE);
        imageLabel.setImage(ApplicationPlugin.getImage("/icons/porta/key.png"));
        final FormText dialogFormText = new FormText(root, SWT.NO_FOCUS);
        final StringBuilder markUpCode = new StringBuilder(400);
        // Markup order is validity and serial, then the subject block, then the CA block, all
        // wrapped in the single form element that FormText expects when it parses tags.
        markUpCode.append("<form>").append(certficateDetail())
        .append(certficateSubject()).append(certficateCA()).append("</form>");
        // Tags are parsed; URLs are not turned into links.
        dialogFormText.setText(markUpCode.toString(), true, false);
        dialogFormText.setLayoutData("wmax 420, gapbottom 10");
    }

    private String Element() {
        return entry(Messages.d276, fCertificateInfo.getElement());
    }

    private String entry(final String label, final String value) {
        return fEntryWriter.entry(label, value);
    }

    private String heading(final String label) {
        return fEntryWriter.heading(label);
    }

    private String Organization() {
        return entry(Messages.d277, fCertificateInfo.getOrganization());
    }

    private String subject() {
        return heading(Messages.d278);
    }
}
