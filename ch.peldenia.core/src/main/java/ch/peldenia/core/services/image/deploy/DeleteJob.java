/*
 * Removes the directory named by the usage id from both the image destination and the thumbnail
 * directory, deleting the files directly inside it first.
 */
package ch.peldenia.core.services.image.deploy;

import java.io.File;

/**
 * Deletes the generated image and the thumbnail.
 */
public class DeleteJob extends AbstractImageJob
{
    private final String fImageDestDir;
    private final String fThumbnailDir;
    private final int fUsageId;

    public DeleteJob(String imageDestDir, String thumbnailDir, int usageId)
    {
        fImageDestDir = imageDestDir;
        fThumbnailDir = thumbnailDir;
        fUsageId = usageId;
    }

    @Override
    public void doRun()
    {
        delete(directoryName(fImageDestDir, fUsageId));
        delete(directoryName(fThumbnailDir, fUsageId));
    }

    private void delete(String location)
    {
        File root = new File(location);
        File[] children = root.listFiles();
        // listFiles gives null when the path is missing or not a directory; then only the final
        // delete is tried.
        if (children != null)
        {
            for (File file : children)
            {
                file.delete();
            }
        }
        root.delete();
    }

    private String directoryName(String location, int usageId)
    {
        // For example '/out' and id 7 give '/out/7' with a Unix separator.
        return location + File.separatorChar + usageId;
    }

}
