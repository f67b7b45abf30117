/*
 * Represents one template folder that holds description properties, a preview image, data.zip,
 * project.xml and a resources folder. deploy copies those files into a new project directory.
 */
package ch.peldenia.core.ui.dialog.project.nuew;

import ch.peldenia.util.io.FileIO;

import java.io.File;
import java.util.Properties;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public class ProjectTemplate {

	private static final String TITLE = "title";
	private static final String DESCRIPTION = "description";
	private static final String PREVIEW_PNG = "preview.png";
	private static final String PROJECT = "project.xml";
	private static final String RESOURCES = "resources";
	private static final String DATA_ZIP = "data.zip";

	private final File fTemplateDir;

	private final Properties fProperties;

	public ProjectTemplate(final Properties properties, final File templateDir) {
		fProperties = properties;
		fTemplateDir = templateDir;
	}

	public void deploy(final File projectPath) {
		// Creates the target and any missing parents first, so the copies below have a
		// destination.
		projectPath.mkdirs();
		File dataFile = new File(fTemplateDir, DATA_ZIP);
		File projectFile = new File(fTemplateDir, PROJECT);
		FileIO.binaryCopy(dataFile, new File(projectPath, DATA_ZIP));
		FileIO.binaryCopy(projectFile, new File(projectPath, PROJECT));
		
		// Copies the resources subtree under the same relative name beneath the project path.
		FileIO.recursiveCopy(FileIO.concatFilePath(new String[] { fTemplateDir.getAbsolutePath(), RESOURCES }),
				FileIO.concatFilePath(new String[] { projectPath.getAbsolutePath(), RESOURCES }));
	}

	public String getDescription() {
		return fProperties.getProperty(DESCRIPTION);
	}

	public String getName() {
		return fProperties.getProperty(TITLE);
	}

	/**
	 * Builds a new Image on the current thread's Display at each call, so the caller owns and must
	 * dispose it, and the call must run on the UI thread.
	 */
	public Image getPreviewImage() {
		final File imageFile = new File(fTemplateDir, PREVIEW_PNG);
		return new Image(Display.getCurrent(), new ImageData(imageFile.getAbsolutePath()));
	}

}
