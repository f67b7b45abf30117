package ch.peldenia.core.ui.dialog;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * Progress dialog with its own title that needs no parent shell, so it can run before the
 * workbench window exists.
 */
public class SimpleProgressDialog extends ProgressMonitorDialog {

	private final String fTitle;

	/**
	 * @param modal
	 *            whether the dialog blocks the other windows of the application while it runs
	 */
	public SimpleProgressDialog(String title, boolean modal) {
		super(null);
		fTitle = title;
		if (!modal) {
			setShellStyle(getShellStyle() & ~SWT.APPLICATION_MODAL | SWT.MODELESS);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(fTitle);
	}
}
