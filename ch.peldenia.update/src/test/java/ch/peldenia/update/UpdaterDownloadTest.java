/*
 * Serves a 300000-byte random installer from a JDK HttpServer on the loopback address and runs
 * Download, Downloader and Updater against it the way the update dialogs chain them. The steps
 * built by updater() always want the update and run the downloader under a monitor that logs each
 * chunk's message into fSteps and sums its bytes into fWorked. They also record a started
 * installer or a signaled exception. The tests cover a full download, a cancel after the first
 * chunk and a missing file.
 */
package ch.peldenia.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.peldenia.api.download.IDownload;
import ch.peldenia.api.download.IProgressMonitor;
import ch.peldenia.api.download.IRunnableWithProgress;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An installer update as the update dialogs run it: the size asked of the update site, the download with a progress
 * monitor that may be canceled, then the installer started; against an update site on this machine.
 */
public class UpdaterDownloadTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private final byte[] fInstaller = new byte[300000];
	private HttpServer fSite;

	private final List<String> fSteps = new ArrayList<String>();
	private final List<Exception> fSignaled = new ArrayList<Exception>();
	private long fWorked;
	/**
	 * When set, the monitor reports a cancel as soon as any bytes have been counted, so the
	 * Downloader stops before writing its second chunk.
	 */
	private boolean fCancelAfterFirstChunk;

	@Before
	public void startSite() throws Exception {
		new Random(7).nextBytes(fInstaller);
		fSite = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Only this path is served; any other, such as setup-9.9.exe, gets the server's 404, which
		// the download sees as an IOException.
		fSite.createContext("/updates/setup-4.1.exe", exchange -> {
			// HEAD gets only the Content-Length header; length -1 in sendResponseHeaders sends no
			// body, which lets Download.getSize learn the size without fetching the file.
			if (exchange.getRequestMethod().equals("HEAD")) {
				exchange.getResponseHeaders().set("Content-Length", String.valueOf(fInstaller.length));
				exchange.sendResponseHeaders(200, -1);
			} else {
				exchange.sendResponseHeaders(200, fInstaller.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(fInstaller);
				}
			}
			exchange.close();
		});
		fSite.start();
	}

	@After
	public void stopSite() {
		fSite.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + fSite.getAddress().getPort() + path;
	}

	/**
	 * The steps of the update handler: the user wants the update, the downloader runs under a progress monitor that
	 * counts the work done, the installer is started.
	 */
	private Updater updater(final IRunnableWithProgress downloader) {
		return new Updater(new Updater.IUpdaterSteps() {
			public boolean isUpdateWanted() {
				return true;
			}

			public void downloadInstaller() throws InterruptedException {
				downloader.run(new IProgressMonitor() {
					public boolean isCanceld() {
						// Stays false until the first progress call adds to fWorked, so at least
						// one chunk is written before the cancel.
						return fCancelAfterFirstChunk && fWorked > 0;
					}

					public void progress(int amount, String message) {
						fSteps.add(message);
						fWorked += amount;
					}
				});
			}

			public void startInstaller() {
				fSteps.add("installer started");
			}

			public void signalException(Exception e) {
				fSignaled.add(e);
			}
		});
	}

	@Test
	public void installerIsDownloadedWithItsProgressThenStarted() throws Exception {
		final File target = new File(fTemp.getRoot(), "setup-4.1.exe");
		final IDownload download = new Download(new URL(url("/updates/setup-4.1.exe")), target.getPath());
		assertEquals(fInstaller.length, download.getSize());

		assertTrue(updater(new Downloader(download)).run());

		assertArrayEquals(fInstaller, Files.readAllBytes(target.toPath()));
		assertEquals(fInstaller.length, fWorked);
		// Progress messages carry the target file's name.
		assertEquals("setup-4.1.exe", fSteps.get(0));
		assertEquals("installer started", fSteps.get(fSteps.size() - 1));
		assertEquals(List.of(), fSignaled);
	}

	@Test
	public void canceledDownloadLeavesNoFileAndStartsNothing() throws Exception {
		fCancelAfterFirstChunk = true;
		final File target = new File(fTemp.getRoot(), "setup-4.1.exe");

		assertFalse(updater(new Downloader(new Download(new URL(url("/updates/setup-4.1.exe")), target.getPath()))).run());

		// The Downloader deletes the partly written file when it sees the cancel.
		assertFalse("partly downloaded file", target.exists());
		assertFalse(fSteps.contains("installer started"));
		assertEquals(1, fSignaled.size());
		// The cancel reaches Updater as the InterruptedException it passes to signalException.
		assertTrue(fSignaled.get(0) instanceof InterruptedException);
	}

	@Test
	public void missingInstallerIsSignaledAndStartsNothing() throws Exception {
		final File target = new File(fTemp.getRoot(), "setup-9.9.exe");

		assertFalse(updater(new Downloader(new Download(new URL(url("/updates/setup-9.9.exe")), target.getPath()))).run());

		// Opening the URL fails before the FileOutputStream is created, so not even an empty file
		// is left.
		assertFalse(target.exists());
		assertFalse(fSteps.contains("installer started"));
		assertEquals(1, fSignaled.size());
		// The 404 arrives wrapped as a PeldeniaIOException, not as a cancel.
		assertFalse(fSignaled.get(0) instanceof InterruptedException);
	}
}
