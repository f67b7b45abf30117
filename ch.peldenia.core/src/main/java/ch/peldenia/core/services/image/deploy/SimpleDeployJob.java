/*
 * Copies an image usage's source file, without any patches, to the image destination directory
 * under its filesystem name. It then creates the default image directory and deploys the usage's
 * default resources.
 */
package ch.peldenia.core.services.image.deploy;

import ch.peldenia.core.model.image.handle.ImageUsageHandle;
import ch.peldenia.util.io.FileIO;

import java.io.File;

/**
 * Copies a file to the image destination directory.
 */
class SimpleDeployJob implements IImageJob
{
	private final String fImageDestDir;
	private final String fDefaultImagePath;
	private final boolean fExitIfImageExists;
	private final ImageUsageHandle fImageUsage;

	/**
	 * 
	 * Constructor.
	 * 
	 * @param imageUsage
	 * @param imageDestDir
	 * @param defaultImagePath
	 * @param exitIfImageExists
	 */
	public SimpleDeployJob(ImageUsageHandle imageUsage, String imageDestDir,
			String defaultImagePath, boolean exitIfImageExists)
	{
		fImageUsage = imageUsage.getCopy();
		// Must come after fImageUsage is set, because getFinalLocation reads its filesystem name.
		fImageDestDir = getFinalLocation(imageDestDir);
		fDefaultImagePath = defaultImagePath;
		fExitIfImageExists = exitIfImageExists;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// With exitIfImageExists set and the file present, nothing is copied and the default
		// resources are not deployed either.
		if (fExitIfImageExists && new File(fImageDestDir).exists())
		{
			return;
		}

		FileIO.makeDirsFromFileName(fImageDestDir);
		FileIO.binaryCopy(fImageUsage.getSourceUrl(), new File(fImageDestDir));
		new File(fDefaultImagePath).mkdirs();
		fImageUsage.deployDefaultResources();
	}

	private String getFinalLocation(String path)
	{
		return new StringBuilder(path).append(File.separatorChar).append(
				fImageUsage.getFilesystemName()).toString();
	}

}
