/*
 * Fills a publish task list with default jobs in two stages. The first stage adds built-in tasks:
 * an optional root-folder clean, a root path from the current project's server path, a data folder
 * and chmod. The second stage adds tasks from every contribution to the defaultPublishJobs
 * extension point, each created from its class attribute. The clean-server flag, fixed at
 * construction, drives both stages.
 */
package ch.peldenia.core.generator.publish.defJobs;

import ch.peldenia.core.model.project.IProjectSettings;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.publish.PublishTaskFactory;
import ch.peldenia.publish.PublishTaskList;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class DefaultJobHandler implements IDefaultJobHandler {
    private static final String CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
    private static final String EXTENSOIN_POINT_ID = "ch.peldenia.core.defaultPublishJobs"; //$NON-NLS-1$
    /**
     * Set once per handler; it decides whether the clean-root task is added and is passed to each
     * contributed factory.
     */
    private final boolean fCleanServer;

    public DefaultJobHandler(boolean cleanServer) {
        this.fCleanServer = cleanServer;
    }

    @Override
    public void addDefaultJobs(final PublishTaskList.ISetup taskListSetup) {
        // Internal jobs are added before extension jobs, so contributed tasks are added after the
        // built-in ones.
        addInternalJobs(taskListSetup);
        addExtensionPoinJobs(taskListSetup);
    }

    private void addExtensionPoinJobs(final PublishTaskList.ISetup taskListSetup) {
        ExtensionPointHelper.foreachConfigurationElement(EXTENSOIN_POINT_ID, new IConfigurationElementHandler() {

            @Override
            public void handle(IConfigurationElement element) {
                try {
                    // The contributed class must implement ITaskFactory, or this cast throws
                    // ClassCastException.
                    ITaskFactory factory = (ITaskFactory) element.createExecutableExtension(CLASS_ATTRIBUTE);
                    factory.addTasks(taskListSetup, DefaultJobHandler.this.fCleanServer);
                } catch (CoreException e) {
                    // A contribution that cannot be instantiated is wrapped in an unchecked
                    // exception here instead of being skipped.
                    throw new RuntimeException(e);
                }

            }
        });

    }

    private void addInternalJobs(final PublishTaskList.ISetup taskListSetup) {
        if (this.fCleanServer) {
            // Added only when cleaning was requested, and ahead of the root path task.
            taskListSetup.addTask(PublishTaskFactory.createCleanRootFolder());
        }
        // The server path comes from whichever project the project service reports as current at
        // call time.
        IProjectSettings settings = InjectorProvider.getInstance(IProjectService.class).getCurrentProject().getSettings();
        taskListSetup.addTask(PublishTaskFactory.createRootPath(settings.getServerPath()));
        taskListSetup.addTask(PublishTaskFactory.createDataFolder());
        taskListSetup.addTask(PublishTaskFactory.createChmod());

    }

}
