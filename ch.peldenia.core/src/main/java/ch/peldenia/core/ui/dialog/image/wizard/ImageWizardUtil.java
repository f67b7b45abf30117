package ch.peldenia.core.ui.dialog.image.wizard;

import ch.peldenia.util.ui.swt.ShellHelper;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * helper class to create wizard dialog
 * 
 */
public final class ImageWizardUtil {
	/**
	 * @param shell
	 * @param wizard
	 * @param inputMode different type of wizard dialog
	 * @return {@link WizardDialog} for the given input type
	 */
	public static WizardDialog createDialog(final Shell shell, final IWizard wizard, final ImageWizardPage inputMode) {
		final WizardDialog dialog = new WizardDialog(shell, wizard);
		// The size is set before create() builds the shell. Centering comes after, because it
		// needs the created shell.
		setWizardSize(inputMode, dialog);
		dialog.create();
		ShellHelper.centerShell(dialog.getShell());
		return dialog;
	}

	public static WizardDialog createDialogWithDefaultSize(final Shell shell, final IWizard wizard) {
		// The default is the cut page's size, 1024 x 600.
		return createDialog(shell, wizard, ImageWizardPage.wpCut);
	}

	private static void setWizardSize(final ImageWizardPage inputMode, final WizardDialog dialog) {
		dialog.setPageSize(inputMode.getPageSize());
	}

	private ImageWizardUtil() {
		// do not instantiate
	}
}
