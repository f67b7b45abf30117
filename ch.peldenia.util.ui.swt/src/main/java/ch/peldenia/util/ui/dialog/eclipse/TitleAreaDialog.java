package ch.peldenia.util.ui.dialog.eclipse;

import org.eclipse.swt.widgets.Shell;

/**
 * The dialog with a title area, image and message that the application's dialogs build on.
 */
public class TitleAreaDialog extends org.eclipse.jface.dialogs.TitleAreaDialog {

	public TitleAreaDialog(Shell parentShell) {
		super(parentShell);
	}

}
