/*
 * Runs one publish on its own thread. It reads the generator output tree and patches it against a
 * log folder kept per host and server path. It then rewrites the log, builds a task list and hands
 * that list to an FTP publisher. Callbacks from the FTP publisher pass through ListenerAdapter to
 * the service listener, and each applied task is appended to the log. Cancellation is a volatile
 * flag checked at several points, and cancel also forwards to the FTP publisher once that
 * publisher exists.
 */
package ch.peldenia.core.services.publish;

import ch.peldenia.core.generator.GeneratorUtil;
import ch.peldenia.core.generator.publish.FilePath;
import ch.peldenia.core.generator.publish.ITreeNode;
import ch.peldenia.core.generator.publish.Root;
import ch.peldenia.core.generator.publish.TreeReader;
import ch.peldenia.core.generator.publish.defJobs.DefaultJobHandler;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IFileProjectService;
import ch.peldenia.core.ui.dialog.publish.CertificateDialogFactory;
import ch.peldenia.publish.IPublishListener;
import ch.peldenia.publish.IPublishTask;
import ch.peldenia.publish.IPublishTaskList;
import ch.peldenia.publish.IPublisher;
import ch.peldenia.publish.PublishException;
import ch.peldenia.publish.ftp.FtpPublisher;
import ch.peldenia.publish.ftp.ILocationHandler;
import ch.peldenia.publish.ftp.LocationHandler;
import ch.peldenia.publish.ftp.edtftpj.FtpEdtftpJAdapter;
import ch.peldenia.publish.ftp.secure.AuthType;
import ch.peldenia.publish.ftp.secure.IAuthError;
import ch.peldenia.publish.ftp.secure.IFTPSConfig;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

public class Publisher implements Runnable
{
	/**
	 * Publish Data
	 */
	private final PublishData fData;
	private final IPublishServiceListener fListener;
	private IPublishTaskList fTaskList;
	private final String fLogFileFolder;
	/**
	 * Forwards IPublishListener callbacks to the service listener. Both error callbacks set
	 * fErrorOccurred, which makes run skip done.
	 */
	public class ListenerAdapter implements IPublishListener
	{
		public void afterApply(final IPublishTask aTask) {
			fListener.afterTask(aTask);
			appendFileToLog(aTask);
		}

		public boolean beforeApply(final IPublishTask aTask) {
			fListener.beforeTask(aTask);
			// Reports beforeTask first, then answers false once cancel has set the flag.
			return !fCanceled;
		}

		public void connected() {
			fListener.connected();
		}

		public void onConnectionError(final PublishException aError) {
			aError.printStackTrace();
			fListener.onConnectError(aError);
			fErrorOccurred = true;
		}

		public void onError(final PublishException aError, final List<IPublishTask> aLeftJobs) {
			aError.printStackTrace();
			fListener.onPublishError(aError);
			fErrorOccurred = true;
		}

		public void signalDone() {
			Root.removeDelteLogFile(fLogFileFolder);
		}
	}

	/**
	 * The Files by their Path String
	 */
	private final Map<String,FilePath> fFiles = new HashMap<String, FilePath>();

	/**
	 * Volatile because cancel is called from the caller's thread while run reads the flag on the
	 * publisher thread.
	 */
	private volatile boolean fCanceled = false;
	private volatile IPublisher fFtpPublisher;
	private boolean fErrorOccurred = false;
	private final String fGeneratorPath;


	/**
	 * fLogFileFolder is derived from the PublishData, while fGeneratorPath comes separately from
	 * the current file project and is what createTaskList receives.
	 */
	public Publisher(final PublishData aData,IPublishServiceListener aListener) {
		fData = aData;
		fListener = aListener;
		fLogFileFolder = createLogFileFolder(fData);
		fGeneratorPath = InjectorProvider.getInstance(IFileProjectService.class).getCurrentProject().getGeneratorPath();
	}

	public void cancel() {
		fCanceled = true;
		if (fFtpPublisher != null) {
			fFtpPublisher.cancel();
		}
	}

	/**
	 * Order matters: on a republish the log folder is deleted before the tree is prepared against
	 * it. done is sent only when no adapter callback flagged an error, and a cancel caught before
	 * publishing ends the run without done.
	 */
	public void run() {
		if (fCanceled) {
			return;
		}
		if (fData.isRepublish()) {
			FileIO.recursiveDelete(new File(fLogFileFolder));
		}

		fListener.prepareJobList();

		prepareTaskList();

		// jobListPrepared is sent even if cancel arrived during preparation; the check just after
		// it stops before any FTP publisher is created.
		fListener.jobListPrepared(fTaskList);
		if (fCanceled) {
			return;
		}
		publish();

		if (fErrorOccurred) {
			return;
		}

		fListener.done();
	}

	/**
	 * Nothing is logged once cancellation is set, or for a task whose path string has no entry in
	 * fFiles.
	 */
	private void appendFileToLog(final IPublishTask aTask) {
		if (fCanceled) {
			return;
		}

		final FilePath vPath = fFiles.get(aTask.getPathString());
		if (vPath == null) {
			return;
		}

		Root.appendToLog(new File(fLogFileFolder), vPath);
	}

	/**
	 * Reads fData, which the constructor assigns before this call. Example: settings path S, host
	 * h and server path p give S + separator + normalized h + "_" + normalized p, so each host and
	 * server path pair gets its own log folder.
	 */
	private String createLogFileFolder(final PublishData aData) {
		return fData.getSettingsPath() +
				File.separator +
				GeneratorUtil.normalizeFileName(fData.getFtpHost()) +
				"_" +
				GeneratorUtil.normalizeFileName(fData.getServerPath());
	}

	/**
	 * With FTPS enabled this returns an explicit-TLS config that reads the PublishData values on
	 * each call; otherwise it returns the shared no-auth constant.
	 */
	private IFTPSConfig getFTPSConfig() {
		if (fData.isFTPSEnabled()) {
			return new IFTPSConfig() {
				public AuthType getAuthType() {
					return AuthType.authTLS;
				}

				public String getCommonName() {
					return fData.getFTPSCommonName();
				}

				public Integer getFTPSKeyChainLenght() {
					return fData.getFTPSKeyChainLenght();
				}

				public boolean isFTPSAlwaysAcceptCertificate() {
					return fData.isFTPSAlwaysAcceptCertificate();
				}

				public boolean isFTPSForceDisconnect() {
					return fData.isFTPSForceDisconnect();
				}

				public void onAuthError(final IAuthError authError) {

					// syncExec runs the certificate dialog on the SWT UI thread and blocks this
					// publish thread until the dialog code returns.
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							CertificateDialogFactory.onAuthError(authError);
						}
					});
				}
			};
		}

		return IFTPSConfig.sFTPSConfigAuthNone;
	}

	/**
	 * A new adapter is built for each publish with the IDN-converted host, and the location
	 * handler receives the local generator path and the server path.
	 */
	private IPublisher getPublisher() {
		final FtpEdtftpJAdapter vFtpAdapter = new FtpEdtftpJAdapter(fData.getFtpHost(),fData.getFtpPort(),fData.getFtpUser(),fData.getFtpPassword(),getFTPSConfig());
		final ILocationHandler vLocationHandler = new LocationHandler(fData.getGeneratorPath(),fData.getServerPath());
		return new FtpPublisher(vFtpAdapter,vLocationHandler);
	}

	/**
	 * Reads the generator directory tree, patches it with the log folder, writes the log, then
	 * builds the task list. fFiles is passed in here and looked up later by appendFileToLog.
	 */
	private void prepareTaskList() {
		final Map<String,ITreeNode> vRoot = TreeReader.readTree(new File(fData.getGeneratorPath()));

		Root.patch(vRoot,fLogFileFolder);
		Root.writeLogFile(vRoot,fLogFileFolder);
		fTaskList = Root.createTaskList(vRoot,fFiles,fGeneratorPath,new DefaultJobHandler(fData.isCleanServer()));
	}

	/**
	 * The FTP publisher is stored before the cancel check, so a cancel from this point on also
	 * reaches it directly. A cancel that came earlier is caught by the check and publishing never
	 * starts.
	 */
	private void publish() {
		fFtpPublisher = getPublisher();
		fFtpPublisher.setPublishListener(new ListenerAdapter());

		if (fCanceled) {
			return;
		}

		fFtpPublisher.publish(fTaskList);
	}
}
