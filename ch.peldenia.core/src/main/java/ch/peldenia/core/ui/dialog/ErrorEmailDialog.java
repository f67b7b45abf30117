package ch.peldenia.core.ui.dialog;

import ch.peldenia.core.nls.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows an error and asks whether the error report is to be mailed. open answers SWT.YES when the
 * user agrees, SWT.NO otherwise.
 */
public class ErrorEmailDialog {

	private final Shell fParent;
	private final String fMessage;

	public ErrorEmailDialog(Shell parent, String message) {
		fParent = parent;
		fMessage = message;
	}

	public int open() {
		MessageBox box = new MessageBox(fParent, SWT.ICON_ERROR | SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
		box.setText(Messages.d203);
		box.setMessage(fMessage);
		return box.open();
	}
}
