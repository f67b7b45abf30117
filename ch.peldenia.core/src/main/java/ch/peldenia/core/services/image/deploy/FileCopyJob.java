/*
 * Copies a source file to a destination path unless the destination already exists, creating the
 * destination's parent directories first.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.util.io.FileIO;

import java.io.File;

/**
 * Copy a file to the deploy directory.
 */
public class FileCopyJob implements IImageJob
{
    private final String fDestLocation;
    private final String fSourceLocation;

    /**
     * Constructor.
     */
    public FileCopyJob(String sourceLocation, String destLocation)
    {
        fSourceLocation = sourceLocation;
        fDestLocation = destLocation;
    }

    @Override
    public void run()
    {
        File destFile = new File(fDestLocation);
        // An existing destination is never overwritten, so repeated runs do nothing.
        if (destFile.exists())
        {
            return;
        }
        FileIO.makeDirsFromFileName(fDestLocation);
        FileIO.binaryCopy(new File(fSourceLocation), destFile);
    }
}
