/*
 * Copies one file from a source path to a destination path when run, creating the destination's
 * parent directories first.
 */
package ch.peldenia.core.services.resource.deploy;

import ch.peldenia.util.io.FileIO;

import java.io.File;

public class FileCopyJob implements Runnable {

    private final String fDestLocation;
    private final String fSourceLocation;

    public FileCopyJob( String sourceLocation, String destLocation ) {

        fSourceLocation = sourceLocation;
        fDestLocation = destLocation;
    }

    @Override
    public void run() {
        File destFile = new File( fDestLocation );
        // An existing destination is left as it is, so repeated deploys of the same resource copy
        // it only once.
        if ( destFile.exists() )
            return;

        FileIO.makeDirsFromFileName( fDestLocation );
        FileIO.binaryCopy( new File( fSourceLocation ), destFile );

    }

}
