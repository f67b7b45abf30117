/*
 * A JFace dialog that shows a system icon beside a message, optionally a link below it, and one
 * button per caller-supplied label. show() opens it and returns the label of the pressed button,
 * or "" if it was closed another way. Title, message and link are read while the shell and its
 * contents are built, so the setters must be called before show().
 */
package ch.peldenia.util.ui.swt;

import net.miginfocom.swt.MigLayout;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog with a message and an icon.
 * The dialog can include some buttons to let the user decide how to proceed.
 * 
 */
public final class MultiButtonDialog extends Dialog {
    private String fMessage;

    private String fShellTitle;

    private final int fIcon;

    private final String[] fButtonLabels;

    /**
     * Stays "" unless buttonPressed records a label, which is what show returns when the dialog is
     * closed without a button.
     */
    private String fReturnValue = ""; //$NON-NLS-1$

    private String fUrl;

    private String fLabelURL;

    public MultiButtonDialog(Shell shell, String[] buttonLabels, int icon) {
        super(shell);

        this.fButtonLabels = buttonLabels;
        this.fIcon = icon;
    }

    /**
     * Both arguments must be non-null; the link is placed in the grid cell under the message.
     */
    public void setExternalLink(String labelURL, String url) {
        if (url == null) {
            throw new NullArgumentException("url");//$NON-NLS-1$
        }
        if (labelURL == null) {
            throw new NullArgumentException("labelURL");//$NON-NLS-1$
        }

        this.fUrl = url;
        this.fLabelURL = labelURL;
    }

    public void setMessage(String message) {
        this.fMessage = message;
    }

    public void setTitle(String shellTitle) {
        this.fShellTitle = shellTitle;
    }

    public String show() {
        // open blocks while block-on-open is left at its JFace default of true, so the field is
        // read only after the dialog has closed.
        super.open();

        return this.fReturnValue;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        super.buttonPressed(buttonId);
        // The return code is the button id, which is the label's hash code; the label itself is
        // read back from the button's text.
        setReturnCode(buttonId);
        this.fReturnValue = getButton(buttonId).getText();
        close();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(this.fShellTitle);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // one button per label, the first one is the default button
        for (int i = 0; i < this.fButtonLabels.length; i++) {
            String buttonLabel = this.fButtonLabels[i];
            // Ids are label hash codes, so buttonPressed can find the button again from the id
            // alone; i == 0 makes the first label the default button.
            createButton(parent, buttonLabel.hashCode(), buttonLabel, i == 0);
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite content = (Composite) super.createDialogArea(parent);
        PeldeniaDialog.setFillGridData(content);

        // MigLayout with insets of 9; the icon goes in cell 0 0 and the message in cell 1 0, which
        // takes the spare width.
        content.setLayout(new MigLayout("ins 9")); //$NON-NLS-1$

        Label iconLabel = new Label(content, SWT.NONE);
        // fIcon must be an SWT.ICON_* constant; the system image belongs to the Display and is not
        // disposed here.
        Image img = getShell().getDisplay().getSystemImage(this.fIcon);
        iconLabel.setImage(img);
        iconLabel.setLayoutData("aligny top, cell 0 0"); //$NON-NLS-1$

        // the message
        Label messageLabel = new Label(content, SWT.NONE);
        messageLabel.setLayoutData("pushx, aligny center, cell 1 0"); //$NON-NLS-1$
        messageLabel.setText(this.fMessage);

        if (this.fUrl != null) {
            ControlUtil.createLink(content, this.fLabelURL, this.fUrl, "cell 1 1"); //$NON-NLS-1$
        }
        return content;
    }
}
