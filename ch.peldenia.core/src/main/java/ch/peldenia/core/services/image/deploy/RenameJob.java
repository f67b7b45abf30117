package ch.peldenia.core.services.image.deploy;

import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        // The existing target is only replaced once the source has been moved successfully; the
        // move also works across filesystems.
        FileIO.makeDirsFromFileName(target.getAbsolutePath());
        try
        {
            Files.move(new File(fSource).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
