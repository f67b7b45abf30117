/*
 * Supplies the license check, through ICilManagerUIContext, with dialogs and product settings, and
 * its behaviour depends on how the check was started. Each instance holds one ContextType for its
 * whole life. At startup the key comes from a trial dialog, the serial dialog is not forced and an
 * update check is requested. When the user starts the check, the key comes from a Porta dialog and
 * the serial dialog is forced. License info objects combine a fixed product id with the running
 * version, and the dialog methods turn the user's button choice into a boolean for the caller.
 */
package ch.peldenia.core.ui.porta;

import ch.peldenia.cil.ICilInfo;
import ch.peldenia.cil.ICilManagerUIContext;
import ch.peldenia.cil.IPortaInfo;
import ch.peldenia.cil.LicenseInfo;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.MultiButtonDialog;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.io.IOException;
import java.util.Collection;

import org.eclipse.jface.dialogs.IDialogConstants;

public class PeldeniaCilManagerContext implements ICilManagerUIContext {

	/**
	 * Product id placed into every ICilInfo that createInfo builds.
	 */
	private static final String PRODUCT_ID = "cms"; //$NON-NLS-1$

	/**
	 * The constructor is private, so the two factories are the only way to get an instance; each
	 * fixes the context type.
	 */
	public static ICilManagerUIContext createStartupContext() {
		return new PeldeniaCilManagerContext(ContextType.startup);
	}

	public static ICilManagerUIContext createUserInvokedContext() {
		return new PeldeniaCilManagerContext(ContextType.invokedByUser);
	}

	/**
	 * Adds the fixed product id and the current version string to the caller's mode, key and
	 * system id, so callers never supply those two.
	 */
	private static ICilInfo createInfo(LicenseInfo.ConfigMode aKind, String aKey, String aSystemId) {
		return LicenseInfo.create(aKind, aKey, PRODUCT_ID, getVersion(), aSystemId);
	}

	private static String getVersion() {
		return VersionUtil.getPeldeniaVersionAsString();
	}

	/**
	 * Each constant carries whether the serial dialog is forced and its own way to ask the user
	 * for a key: startup passes false and invokedByUser passes true.
	 */
	private enum ContextType {

		startup(false) {
			@Override
			public String getLicKeyFromUser() {
				TrialDialog dialog = new TrialDialog();
				final int returnCode = dialog.open();
				final String serial = dialog.getReturnValue();
				// Only the dialog's accept code yields the entered serial
				return returnCode != 25484 ? null : serial;
			}
		},
		invokedByUser(true) {

			@Override
			public String getLicKeyFromUser() {
				PortaDialog dialog = new PortaDialog();
				// The dialog's result is handed straight back, without the return-code check that
				// the startup case makes.
				return dialog.show();
			}
		};

		private final boolean fForceGetSerial;

		private ContextType(boolean aForceSerialDialog) {
			this.fForceGetSerial = aForceSerialDialog;
		}

		public abstract String getLicKeyFromUser();

		public boolean isForceGetSerial() {
			return fForceGetSerial;
		}

	};

	private final ContextType fType;

	private PeldeniaCilManagerContext(ContextType aType) {
		fType = aType;
	}

	/**
	 * Always builds the info in active mode, for both context types.
	 */
	@Override
	public ICilInfo getInfo(String aKey, String aSystemId) {
		return createInfo(LicenseInfo.ConfigMode.active, aKey, aSystemId);
	}

	@Override
	public String getKeyFromUser() {
		return fType.getLicKeyFromUser();
	}

	@Override
	public IPortaInfo getPortaInfo() {
		return KerkaportaUtil.getPortaInformation();
	}

	@Override
	public boolean handleServerDown() {
		return showServerNotReachedErrorDialog();
	}

	@Override
	public boolean isBeta() {
		return false;
	}

	@Override
	public boolean isForceGetSerial() {
		return fType.isForceGetSerial();
	}

	/**
	 * Requests an update check only for the startup context.
	 */
	@Override
	public boolean isPerformUpdateCheck() {
		if (fType == ContextType.startup) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Declines automatic updates in every context and ignores the given sites.
	 */
	@Override
	public boolean performAutomaticUpdate(Collection<String> aUpdateSites) {
		return false;
	}

	/**
	 * Returns true only when the user picks Yes; any other answer gives false.
	 */
	@Override
	public boolean showLiceneseCheckFailed() {
		String[] ok_cancel = new String[] {
			IDialogConstants.YES_LABEL,
			IDialogConstants.NO_LABEL,
		};

		MultiButtonDialog dialog = new MultiButtonDialog(SWTHelper.getShell(), ok_cancel, 4);

		dialog.setMessage(Messages.getString("d264")); //$NON-NLS-1$
		dialog.setTitle(Messages.getString("d265")); //$NON-NLS-1$
		String answer = dialog.show();
		return answer.equals(IDialogConstants.YES_LABEL);
	}

	/**
	 * Derives the release info URL from the installer URL, then builds and runs a handler that
	 * downloads the installer into the temp directory and starts it through cmd.exe. An
	 * IOException anywhere in that chain is logged and reported as false.
	 */
	@Override
	public boolean showPendingInstallerUpdate(String aInstallerUrl) {
		String updateInfoUrl = ch.peldenia.update.VersionUtil.getReleaseInfoUrlFor(aInstallerUrl);
		try {
			return UpdateHandlerBuilder
				.createUpdateHandler()
				.withDefaultDownloaderFor(aInstallerUrl)
				.withDefaultInstallRunner()
				.withUpdateInfoUrl(updateInfoUrl)
				.build()
				.run();
		}
		catch (IOException e) {
			Assert.log(e, "Update-Handling: run failed."); //$NON-NLS-1$
		}
		return false;
	}

	@Override
	public boolean showSerialErrorDialog(String aSerial) {
		RevokedLicenseDialog dialog = new RevokedLicenseDialog(aSerial);

		final int returnCode = dialog.open();

		if (returnCode == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Only a user-invoked check renames the main window to the edition plus the current project
	 * path; for example, edition Pro and path C:\site give "Pro - C:\site". Both contexts then
	 * show the same dialog with a single OK button.
	 */
	@Override
	public void showSuccess(String aEdition) {
		if (fType == ContextType.invokedByUser) {
			String title = aEdition + " - " + getProject().getFileProject().getProjectPath(); //$NON-NLS-1$
			PeldeniaWorkbench.getMainWindowShell().setText(title);
		}

		String[] ok = new String[] {
			IDialogConstants.OK_LABEL,
		};

		MultiButtonDialog dialog = new MultiButtonDialog(SWTHelper.getShell(), ok, 2);

		dialog.setMessage(Messages.getString("lic38")); //$NON-NLS-1$
		dialog.setTitle(Messages.getString("lic39")); //$NON-NLS-1$
		dialog.show();
	}

	/**
	 * Returns true when the user picks Retry, and handleServerDown passes that result on; Cancel
	 * gives false.
	 */
	private boolean showServerNotReachedErrorDialog() {
		String[] retry_cancel = new String[] {
			IDialogConstants.CANCEL_LABEL,
			IDialogConstants.RETRY_LABEL,
		};

		MultiButtonDialog dialog = new MultiButtonDialog(SWTHelper.getShell(), retry_cancel, 8);

		dialog.setMessage(Messages.getString("lic40")); //$NON-NLS-1$
		dialog.setTitle(Messages.getString("lic41")); //$NON-NLS-1$
		String answer = dialog.show();
		return answer.equals(IDialogConstants.RETRY_LABEL);
	}

	/**
	 * Looks the current project up through the injector on each call instead of keeping it.
	 */
	private IProject getProject() {
		return InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
	}

}
