package ch.peldenia.update;

/**
 * Runs an installer update in its steps: ask the user, download the installer, start it. A failure
 * in any step is handed back to the steps.
 */
public final class Updater {

	/**
	 * The steps of an installer update, as the user interface carries them out.
	 */
	public interface IUpdaterSteps {

		/**
		 * @return <code>true</code> if the user wants the update
		 */
		boolean isUpdateWanted();

		/**
		 * @throws InterruptedException
		 *             if the user canceled the download
		 */
		void downloadInstaller() throws InterruptedException;

		void startInstaller();

		/**
		 * Tells the user that the update failed or was canceled.
		 */
		void signalException(Exception e);
	}

	private final IUpdaterSteps fSteps;

	public Updater(final IUpdaterSteps steps) {
		fSteps = steps;
	}

	/**
	 * @return <code>true</code> if the installer was started, so that the application must end
	 */
	public boolean run() {
		if (!fSteps.isUpdateWanted()) {
			return false;
		}
		try {
			fSteps.downloadInstaller();
			fSteps.startInstaller();
			return true;
		} catch (final Exception e) {
			fSteps.signalException(e);
			return false;
		}
	}

}
