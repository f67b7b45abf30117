/*
 * Shows a dialog with an embedded browser that displays the update information page at the given
 * URL, with two localized buttons for accepting or declining. The shell text, title, message and
 * banner image are set once the dialog area is built. The browser fills the content area on a
 * white background.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.util.ui.swt.PeldeniaDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

public class InstallerUpdateInformationDialog extends PeldeniaDialog {

	private final String fUpdateInfoUrl;
	/**
	 * UpdateHandler compares the value open() returns against this; it starts at 0, the JFace
	 * value of OK_ID, so pressing the first button counts as wanting the update.
	 */
	public static int IS_UPDATE_WANTED = 0;

	public InstallerUpdateInformationDialog(String updateInfoUrl) {
		fUpdateInfoUrl = updateInfoUrl;
	}

	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID,
				Messages.getString("InstallerUpdateInformationDialog_0"), true); //$NON-NLS-1$
		createButton(parent, IDialogConstants.CANCEL_ID,
				Messages.getString("InstallerUpdateInformationDialog_1"), false); //$NON-NLS-1$
	}

	
	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		labelDialog();
		createContent(composite);
		return composite;
	}

	protected int shellHeight() {
		return 600;
	}

	protected int shellWidth() {
		return 500;
	}

	private void createContent(Composite body) {
		final Browser browser = new Browser(body, SWT.NONE);
		browser.setUrl(fUpdateInfoUrl);
		// An empty Menu replaces the browser's own context menu, so right-clicking shows no
		// entries.
		browser.setMenu(new Menu(browser));
		setFillGridData(browser);
		browser.setBackground(browser.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE));
	}

	private void labelDialog() {
		getShell().setText(Messages.getString("lic31")); //$NON-NLS-1$
		setTitle(Messages.getString("lic32")); //$NON-NLS-1$
		setMessage(Messages.getString("lic33")); //$NON-NLS-1$
		setTitleImage(ApplicationPlugin
				.getImage("/icons/porta/installerUpdate.png")); //$NON-NLS-1$
	}

}
