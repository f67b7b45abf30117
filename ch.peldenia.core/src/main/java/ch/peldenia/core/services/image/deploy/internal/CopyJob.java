/*
 * Deploys an image by copying the bytes at its source URL, unchanged, to the final destination
 * file under the current project's image folder, then writes the thumbnail.
 */
package ch.peldenia.core.services.image.deploy.internal;

import ch.peldenia.core.model.image.depoly.IDeployableImage;
import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.net.URL;

public class CopyJob extends ImageJob {

    public CopyJob(IDeployableImage deployable, Runnable postAction) {
        super(deployable, postAction);
    }

    @Override
    public void doRun() {
        final IDeployableImage deployable = getDeployableImage();
        final URL sourceUrl = deployable.getSourceURL();
        FileIO.binaryCopy(sourceUrl, new File(getAbsoluteFinalDestinationFilename()));
        writeThumbnail();
    }
}
