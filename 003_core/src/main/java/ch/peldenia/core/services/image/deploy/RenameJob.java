package ch.peldenia.core.services.image.deploy;

import ch.peldenia.util.io.FileIO;

import java.io.File;

public class RenameJob implements Runnable
{
    private final String fSource;
    private final String fTarget;

    /**
     * Constructor.
     */
    public RenameJob(String source, String target)
    {
        fSource = source;
        fTarget = target;
    }

    @Override
    public void run()
    {
        File target = new File(fTarget);
        // File.renameTo fails on some platforms when the target exists, so the target is removed
        // first.
        target.delete();
        FileIO.makeDirsFromFileName(target.getAbsolutePath());
        new File(fSource).renameTo(target);
    }
}
