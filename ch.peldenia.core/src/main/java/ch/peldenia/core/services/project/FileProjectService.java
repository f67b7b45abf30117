/*
 * Tracks the single open file project and drives its life cycle. Opening locks the project, unzips
 * its database and then notifies listeners in two phases. Closing notifies listeners, zips the
 * database, writes an optional full backup and releases the lock. The backup runs in the workbench
 * progress service while the calling thread waits on a latch. A PeldeniaIOException raised while
 * zipping or backing up is logged and shown in an error dialog, and the close still finishes.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.model.project.IProjectBackupSettings;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.util.DateUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.DialogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class FileProjectService extends AbstractService implements
        IFileProjectService {

    /**
     * Null when no project is open. openProject sets it and closeProject clears it.
     */
    private IFileProject fCurrentProject;
    private final ListenerList<IFileProjectServiceListener> fListenerList = new ListenerList<IFileProjectServiceListener>();

    public IDisposable add(IFileProjectServiceListener listener) {
        return fListenerList.add(listener);
    }

    /**
     * Changes the currently active project.
     * 
     * Sequence:
     * <ul>
     * <li>notify closing of the currently active project</li>
     * <li>open the new project</li>
     * <li>notify the opening</li>
     * </ul>
     */
    public void changeProject(IFileProject project) {
        // The current project is closed (zipped, backed up and unlocked) before it is replaced.
        if (fCurrentProject != null) {
            closeProject();
        } else {
            // With nothing open, listeners still receive preProjectClosed, so every change shows
            // them the same close-then-open sequence.
            notifyPreProjectClosed();
        }

        openProject(project);
    }

    public void closeProject() {
        if (fCurrentProject == null) {
            return;
        }

        // The backup settings are read through IProjectService before any listener is notified.
        // createProjectBackup later uses this snapshot.
        IProjectBackupSettings settings = getProjectBackupSettings();

        notifyPreProjectClosed();
        // If zipping fails, the backup is skipped, but the lock is still released and the current
        // project cleared below.
        try {
            fCurrentProject.zipDb();
            createProjectBackup(settings);
        } catch (PeldeniaIOException e) {
            Assert.log(e);
            DialogUtil.showError(Messages.FileProjectService_0,
                    e.getLocalizedMessage());
        }
        fCurrentProject.releaseLock();
        fCurrentProject = null;
    }

    public IFileProject createProject(String path) {
        return new FileProject(path);
    }

    public void deleteProject(IFileProject project) {
        Assert.notSupported();
    }

    public void dispose() {
        closeProject();
    }

    /**
     * Scans only the direct subdirectories of path. A subdirectory counts as a project when it
     * holds an entry accepted by FileProject.isProjectPath. A missing or unlistable path yields an
     * empty list, and a subdirectory whose FileProject constructor throws is logged and skipped.
     */
    public List<IFileProject> getAllSavedProjects(String path) {
        List<IFileProject> result = new ArrayList<IFileProject>();
        File file = new File(path);
        File[] subFiles = file.listFiles();

        if (subFiles == null) {
            return result;
        }

        for (File subFile : subFiles) {
            if (subFile.isDirectory()) {
                File[] projectFile = subFile.listFiles(new FileFilter() {
                    public boolean accept(File pathname) {
                        return FileProject.isProjectPath(pathname);
                    }
                });
                if (projectFile == null || projectFile.length == 0) {
                    continue;
                }
                try {
                    result.add(new FileProject(subFile.getAbsolutePath()));
                } catch (RuntimeException e) {
                    Assert.log(e);
                }
            }
        }
        return result;
    }

    public IFileProject getCurrentProject() {
        return fCurrentProject;
    }

    /**
     * Steps run as lock, unzip, then notify, so listeners see an unzipped database. An already
     * open project is not closed here; changeProject does that.
     */
    public void openProject(IFileProject project) {
        project.acquireLock();
        fCurrentProject = project;
        fCurrentProject.unzipDb();

        internalNotifyProjectOpened(project);
    }

    /**
     * @return true if the path does not exist
     */
    private boolean backupPathDoesNotExist(String backupPath) {
        return !FileIO.exists(backupPath);
    }

    /**
     * Returns silently when backups are disabled. A missing backup folder shows a warning and
     * skips the backup.
     */
    private void createProjectBackup(final IProjectBackupSettings settings) {

        Assert.log("ProjectBackup for " + fCurrentProject.getName()); //$NON-NLS-1$

        if (!settings.isProjectBackupEnabled()) {
            Assert.log(" not active."); //$NON-NLS-1$
            return;
        }

        Assert.log(" started"); //$NON-NLS-1$

        if (backupPathDoesNotExist(settings.getProjectBackupPath())) {
            DialogUtil.showWarning(Messages.FileProjectService_1,
                    Messages.FileProjectService_2);
            return;
        }

        try {
            final CountDownLatch latch = new CountDownLatch(1);
            // The runnable is forked (first argument true) and cannot be cancelled (second
            // argument false). The latch holds this method until the runnable counts down, and
            // only then is completion logged.
            PlatformUI.getWorkbench().getProgressService().run(
                    true,
                    false,
                    new IRunnableWithProgress() {
                        @Override
                        public void run(IProgressMonitor monitor) {
                            internalCreateBackup(settings, monitor);
                            latch.countDown();

                        }
                    });
            latch.await();
            Assert.log("ProjectBackup done."); //$NON-NLS-1$
        } catch (Exception e1) {
            Assert.log(e1);
            DialogUtil.showError(Messages.FileProjectService_0,
                    e1.getLocalizedMessage());
        }
    }

    private IProjectBackupSettings getProjectBackupSettings() {
        return InjectorProvider.getInstance(IProjectService.class)
                .getCurrentProject().getSettings().getProjectBackupSettingsSnapshot();
    }

    /**
     * With versioning on, the configured name gets an underscore and DateUtil.getTimeStamp()
     * appended, so myproj becomes myproj_ plus the stamp. The project path is looked up when
     * ProjectBackup asks for it, which still works because closeProject clears the current project
     * only after the backup.
     */
    private void internalCreateBackup(final IProjectBackupSettings settings,
            IProgressMonitor monitor) {

        ProjectBackup.IContext context = new ProjectBackup.IContext() {
            @Override
            public String getBackupFilename() {
                if (settings.isAddVersionToBackupFilename()) {
                    return settings.getProjectBackupFilename() + "_" + DateUtil.getTimeStamp(); //$NON-NLS-1$
                }

                return settings.getProjectBackupFilename();
            }

            @Override
            public String getBackupFolderName() {
                return settings.getProjectBackupPath();
            }

            @Override
            public File getProjectPath() {
                return getCurrentProject().getProjectPathAsFile();
            }

            @Override
            public void worked(int work) {
                monitor.worked(work);
            }
        };

        // The total of 100 units equals the four steps of 25 that ProjectBackup reports through
        // worked.
        monitor.beginTask(Messages.FileProjectService_3, 100);
        ProjectBackup.createBackup(context);
        monitor.done();
    }

    /**
     * Every listener receives internalProjectOpened before any listener receives
     * postProjectOpened.
     */
    private void internalNotifyProjectOpened(IFileProject project) {
        notifyInternalProjectOpened(project);
        notifyPostProjectOpened();
    }

    private void notifyInternalProjectOpened(IFileProject project) {
        for (IFileProjectServiceListener listener : fListenerList) {
            listener.internalProjectOpened(project);
        }
    }

    private void notifyPostProjectOpened() {
        for (IFileProjectServiceListener listener : fListenerList) {
            listener.postProjectOpened();
        }
    }

    private void notifyPreProjectClosed() {
        for (IFileProjectServiceListener listener : fListenerList) {
            listener.preProjectClosed();
        }
    }

}
