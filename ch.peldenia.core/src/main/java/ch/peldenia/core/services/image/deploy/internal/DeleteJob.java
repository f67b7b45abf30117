package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.util.io.FileIO;

import java.io.File;

public class DeleteJob extends ImageJob {

    public DeleteJob(IDeployableImage deployable, Runnable postAction) {
        super(deployable, postAction);
    }

    @Override
    public void doRun() {
        // Removes the whole folder that holds the destination file, not only the file itself.
        final String path = FileIO.removeLastSegment(getAbsoluteFinalDestinationFilename());
        FileIO.recursiveDelete(new File(path));
        // The folder one level up is removed too, but only when that removal left it empty.
        deleteEmptyParentFolder(path);
    }

    /**
     * The job deletes even when the
     * file exists on disk.
     */
    @Override
    protected boolean isPreRunCheckEnabled() {
        return false;
    }

    /**
     * Deletes the parent folder when it is empty.
     *
     * @param path the parent folder of
     * the deleted file.
     */
    private void deleteEmptyParentFolder(String path) {
        final File parentFolder = new File(path).getParentFile();
        if (!FileIO.isEmptyFolder(parentFolder)) {
            return;
        }
        FileIO.recursiveDelete(parentFolder);
    }
}
