package ch.peldenia.core.ui.porta;

import ch.peldenia.api.download.IDownload;
import ch.peldenia.api.download.IRunnableWithProgress;
import ch.peldenia.update.Download;
import ch.peldenia.update.Downloader;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Nicht threadsicheres Builder-Pattern für {@link UpdateHandler}.
 * 
 * <p>
 * Mit {@link #withDefaultDownloaderFor(String)} und {@link #withDefaultInstallRunner()} werden ein Standard-Download
 * in das temporäre Verzeichnis und eine Standard-Installation über <code>cmd.exe</code> konfiguriert.
 * 
 * <p>
 * Durch die Methoden {@link #withDownloadRunnable(IRunnableWithProgress)} und {@link #withInstallRunnable(Runnable)}
 * lassen sich durch eigene Implementierungen der beiden {@link Runnable} inkl. Fortschrittsanzeige und alternativer
 * Installation vom Default abweichende Update-Szenarien realisieren.
 * 
 * @see #build()
 */
public final class UpdateHandlerBuilder {

	private IRunnableWithProgress fDownloadRunnable;
	private Runnable fInstallRunable;
	private long fSize;
	private String fUpdateInfoUrl;
	private String fInstallerPath;

	public static UpdateHandlerBuilder createUpdateHandler() {
		return new UpdateHandlerBuilder();
	}

	/**
	 * Erstellt und initialisiert einen neuen UpdateHandler auf Basis dieses Builders.
	 * 
	 * @return der neue UpdateHandler
	 */
	public UpdateHandler build() {
		Assert.assertStateNotNull(fDownloadRunnable, "DownloadRunnable cannot be null");
		Assert.assertStateNotNull(fInstallRunable, "InstallRunnable cannot be null");
		Assert.assertStateNotNull(fUpdateInfoUrl, "InstallerUrl cannot be null");
		Assert.assertState(!fUpdateInfoUrl.isEmpty(), "InstallerUrl cannot be empty");

		return new UpdateHandler(fDownloadRunnable, fInstallRunable, fUpdateInfoUrl, fSize);
	}

	/**
	 * Konfiguriert den <code>Download</code> spezifisch für das angegebene Installer-File.
	 * 
	 * @param aInstallerUrl URL des Installers
	 * @return dieser Builder
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public UpdateHandlerBuilder withDefaultDownloaderFor(String aInstallerUrl) throws MalformedURLException, IOException {
		setupInstallerPath(aInstallerUrl);
		IDownload download = new Download(new URL(aInstallerUrl), fInstallerPath);
		fSize = download.getSize();
		return withDownloadRunnable(new Downloader(download));
	}

	/**
	 * Konfiguriert den Default-Installationsprozess.
	 * 
	 * @return dieser Builder
	 */
	public UpdateHandlerBuilder withDefaultInstallRunner() {
		// Kleine Runnable, die den Windows-Installer ausführt:
		fInstallRunable = new Runnable() {
			@Override
			public void run() {
				ProcessBuilder pb = new ProcessBuilder("cmd.exe", "/c", fInstallerPath);
				try {
					pb.start();
				}
				catch (IOException e) {
					throw new PeldeniaIOException(Messages.getString("UpdateHandlerBuilder_0"), e); //$NON-NLS-1$
				}
			}
		};
		return this;
	}

	/**
	 * Setzt alternativ zum Default-Download einen abweichenden {@link Runnable}.
	 * 
	 * @param aDownloadRunnable
	 * @return dieser Builder
	 */
	public UpdateHandlerBuilder withDownloadRunnable(IRunnableWithProgress aDownloadRunnable) {
		fDownloadRunnable = aDownloadRunnable;
		return this;
	}

	/**
	 * Setzt alternativ zum Default-Installationsprozess einen abweichenden {@link Runnable}.
	 * 
	 * @param aInstallRunnable
	 * @return dieser Builder
	 */
	public UpdateHandlerBuilder withInstallRunnable(Runnable aInstallRunnable) {
		fInstallRunable = aInstallRunnable;
		return this;
	}

	/**
	 * Abweichende URL, die auf eine Datei verweist, die alle Informationen zum Update enthält.
	 * 
	 * @param aUpdateInfoUrl
	 * @return dieser Builder
	 */
	public UpdateHandlerBuilder withUpdateInfoUrl(String aUpdateInfoUrl) {
		fUpdateInfoUrl = aUpdateInfoUrl;
		return this;
	}

	/**
	 * Extrahiert den Installer-Dateinamen aus der angegebenen URL.
	 * 
	 * @param aInstallerUrl
	 * @return der Dateiname des Installers
	 */
	private String getInstalerName(String aInstallerUrl) {
		int start = aInstallerUrl.lastIndexOf("/"); //$NON-NLS-1$
		start = (start == -1) ? 0 : start + 1;
		String result = aInstallerUrl.substring(start, aInstallerUrl.length());
		return result;
	}

	/**
	 * Bestimmt den Pfad für den Installer auf der Platte.
	 * 
	 * @param aInstallerUrl
	 */
	private void setupInstallerPath(String aInstallerUrl) {
		String installerName = getInstalerName(aInstallerUrl);
		fInstallerPath = System.getProperty("java.io.tmpdir") + File.separator + installerName; //$NON-NLS-1$
	}

}
