/*
 * Runs when website generation ends and deploys the admin panel only if the current project asks
 * for it: it clears that request, copies the admin file bundles, writes the login adapter and
 * writes labels.txt, all under the _admin folder of the generator output.
 */
package ch.peldenia.admin;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.io.FileIO;

public class AdminDeployer extends IGeneratorServiceListener.Adapter {

	private static final String LABELS_TXT = "labels.txt";
	private static final String _ADMIN_FOLDER = "_admin";

	public void endWebsiteGeneration() {
		IProject project = getProject();
		
		if( !project.isNeedingAdminPanel()) {
			return;
		}
		
		project.resetNeedsAdminPanel();
		FileBundleDeployer.deploy(_ADMIN_FOLDER);
		AuthAdapter.generate(project, _ADMIN_FOLDER );
		LabelFileWriter.writeLabelFile(FileIO.concatFilePath(project.getGeneratorPath(), _ADMIN_FOLDER, LABELS_TXT));
	}

	private IProject getProject(){
		return InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
	}
}
