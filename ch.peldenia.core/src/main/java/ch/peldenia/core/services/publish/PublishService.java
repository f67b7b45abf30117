/*
 * Takes a PublishData snapshot of the current project's paths and settings and runs a new
 * Publisher on a freshly started thread. publish therefore returns at once, and progress arrives
 * only through the listener. The Publisher from the most recent call is kept so cancel can reach
 * it. cancel does nothing before the first publish.
 */
package ch.peldenia.core.services.publish;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.project.IProjectService;

import com.google.inject.Inject;

public class PublishService extends AbstractService implements IPublishService
{
	private final IProjectService fProjectService;
	private Publisher fPublisher;

	@Inject
	public PublishService(final IProjectService aProjectService) {
		fProjectService = aProjectService;
	}

	public void cancel() {
		if (fPublisher != null) {
			fPublisher.cancel();
		}
	}

	public void dispose() {
	}

	public void publish(final IPublishServiceListener aListener,PublishConfiguration aConfiguration) {
		final IProject vProject = fProjectService.getCurrentProject();
		final IProjectSettings vSettings = vProject.getSettings();
		// The project settings object is also passed as the IFTPSSettings source for the FTPS
		// getters.
		final PublishData vData = new PublishData(
				vProject.getGeneratorPath(),
				vProject.getSettingsPath(),
				vSettings.getFtpHost(),
				vSettings.getFtpPort(),
				vSettings.getServerPath(),
				vSettings.getFtpUser(),
				vSettings.getFtpPassword(),
				aConfiguration,
				vSettings
		);

		// Each publish replaces the stored Publisher, so after a second call cancel reaches only
		// the newest run.
		fPublisher = new Publisher(vData,aListener);
		new Thread(fPublisher).start();
	}
}
