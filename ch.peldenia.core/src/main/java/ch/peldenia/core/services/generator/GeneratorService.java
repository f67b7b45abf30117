/*
 * Drives static website generation for the open project. A project listener builds the Generator
 * when a project opens and links project-setting changes to CSS regeneration. The public methods
 * clean the output folder, clear generator hints, notify listeners and run the Generator.
 * Listeners come from an extension point at construction plus any added later, all kept in one
 * list. The Generator field is only set in postProjectOpened, so generation calls need a project
 * opened first. The waiting methods poll the image and resource deploy services until both are
 * done.
 */
package ch.peldenia.core.services.generator;

import ch.peldenia.core.generator.Generator;
import ch.peldenia.core.generator.IGeneratorRunnable;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.image.deploy.IDeployService2;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.deploy.IDeployService;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.tidy.ITidyService;
import ch.peldenia.core.services.websearch.ISearchIndexService;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileFilter;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.model.dispose.NullDisposable;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GeneratorService extends AbstractService implements
		IGeneratorService, IProjectDependantService {
	private static final String EXTENSION_POINT_ID = "ch.peldenia.core.generatorServiceListener";

	private static final String CH_PELDENIA_NO_TIDY_KEY = "tidy.disable";

	/**
	 * Holds both the extension-point listeners and those added through addGeneratorListener;
	 * dispose empties it.
	 */
	private final ListenerList<IGeneratorServiceListener> fListeners = new ListenerList<IGeneratorServiceListener>();

	/**
	 * Null until a project is opened through the listener from getListener; generate,
	 * cleanAndGenerate and the CSS change handler all dereference it.
	 */
	private Generator fGenerator;

	@Inject
	public GeneratorService() {
		// Extension-point listeners are registered at construction, so they are notified from the
		// first generation on.
		registerExtensionPointListener();
	}

	@Override
	public IDisposable addGeneratorListener(IGeneratorServiceListener listener) {
		return fListeners.add(listener);
	}

	@Override
	public void cleanAndGenerate(IGeneratorRunnable listener) {
		// Order matters: the output folder is cleared, except _pics, before hints and listeners
		// are reset and before generation writes new files.
		clean();
		preGenerate();

		notifyBeginWebsiteGeneration();
		// The finally block makes every listener get endWebsiteGeneration even if generate throws,
		// so begin and end stay paired.
		try {
			fGenerator.generate(listener);
		} finally {
			notifyEndWebsiteGeneration();
		}
	}

	@Override
	public void cleanGenerateWithImage(IGeneratorRunnable listener) {
		cleanAndGenerate(listener);
		// Blocks until image and resource deployment are both finished, because this callback
		// never cancels.
		waitForImagesAndResources(new WaitCallbackAdapter());
	}

	@Override
	public void cleanProjectGeneratorPath(String path) {
		// For an empty path the whole generator folder is deleted; for "css" the target becomes
		// the generator path, then a separator, then "css".
		path = path.isEmpty() ? "" : File.separatorChar + path; // Add
																// File.separatorChar
		FileIO.recursiveDelete(new File(getGeneratorPath() + path));
	}

	@Override
	public void dispose() {
		fListeners.reset();
	}

	@Override
	public void generate(INavigationPage page) {
		// Unlike cleanAndGenerate, no folder cleaning and no begin or end notifications happen
		// here; only hints are cleared and pre-generate listeners called.
		preGenerate();
		fGenerator.generate(page);
	}

	@Override
	public void generateBlockingWithImage(INavigationPage page) {
		generate(page);
		waitForImagesAndResources(new WaitCallbackAdapter());
	}

	@Override
	public IProjectServiceListener getListener(final Injector injector) {
		return new IProjectServiceListener() {

			// Starts as a NullDisposable so preProjectClosed has something to dispose even if no
			// project was opened.
			private IDisposable fDisposables = new NullDisposable();

			@Override
			public void postProjectOpened(IProject project) {
				IRepoRegistry repoRegistry = injector
						.getInstance(IRepoRegistry.class);
				ISearchService searchService = injector
						.getInstance(ISearchService.class);
				IDeployService deployService = injector
						.getInstance(IDeployService.class);
				ISearchIndexService searchIndexService = injector
						.getInstance(ISearchIndexService.class);

				ITidyService tidyService = loadTidyService();

				INotificationService notificationService = injector
						.getInstance(INotificationService.class);

				// The repo is looked up by the name "Resource" and cast to IResourceRepo; each
				// project open replaces any previous Generator.
				fGenerator = new Generator(
						(IResourceRepo) repoRegistry.getRepo("Resource"),
						searchService, deployService, project,
						searchIndexService, tidyService);
				// Kept so preProjectClosed can remove the project-setting listener.
				fDisposables = registerNotificationListener(notificationService);
			}

			@Override
			public void preProjectClosed() {
				fDisposables.dispose();
			}

			private ITidyService loadTidyService() {
				// Tidying is skipped only when the system property tidy.disable parses as true,
				// which means "true" in any case; a missing property or any other value keeps the
				// injected tidy service.
				String cfg = System.getProperty(CH_PELDENIA_NO_TIDY_KEY,
						Boolean.FALSE.toString());

				boolean noTidy = Boolean.parseBoolean(cfg);
				if (noTidy) {
					Assert.log(GeneratorService.class.getSimpleName()
							+ ": Tyding disabled via " + CH_PELDENIA_NO_TIDY_KEY);
					// Identity tidy service that returns the content unchanged.
					return new ITidyService() {

						@Override
						public String tidy(String content) {
							return content;
						}
					};
				} else {
					return injector.getInstance(ITidyService.class);
				}
			}

		};
	}

	public void preGenerate() {
		// Clears only problems in the GENERATOR category, before listeners are told that
		// generation is about to start.
		InjectorProvider.getInstance(IHintService.class).clearProblems(
				IHintService.GENERATOR);
		preGenerateNotification();
	}

	@Override
	public boolean waitForImagesAndResources(IWaitCallback cancel) {
		IDeployService2 imageDeployService = InjectorProvider
				.getInstance(IDeployService2.class);
		IDeployService deployService = InjectorProvider
				.getInstance(IDeployService.class);
		try {
			Assert.log("before join");
			// Loops every 100 ms while images are still deploying or resources are not finished,
			// calling SWTHelper.waitForIdle and checking the callback on each round.
			while (imageDeployService.isBusy() || !deployService.isFinish()) {
				SWTHelper.waitForIdle();
				if (cancel.isCancel()) {
					// True means cancelled; false is returned once both deployers are done.
					return true;
				}
				Thread.sleep(100);
			}
			Assert.log("after join");
			return false;

		} catch (InterruptedException e) {
			// An interrupt counts as cancellation; Thread.interrupted clears the thread's
			// interrupted status before true is returned.
			Thread.interrupted();
			return true;
		}
	}

	protected IDisposable registerNotificationListener(
			INotificationService notificationServie) {
		return notificationServie.add("ProjectSetting",
				new IChangeListener() {
					@Override
					public void changed(ChangeEvent event) {
					}

					// Any project-setting event map triggers CSS regeneration, while the
					// ChangeEvent variant above does nothing.
					@Override
					public void changed(IEventMap event) {
						fGenerator.generateCSS();
					}
				});
	}

	/**
	 * Cleans the generated folder, keeping the top-level "_pics" folder.
	 */
	private void clean() {
		final String generatorPath = getGeneratorPath();
		IFileFilter filter = new IFileFilter() {
			@Override
			public boolean process(File file, int level) {
				// Only level-1 entries named _pics return false; every other entry at every level
				// returns true.
				switch (level) {
				case 1:
					if (file.getName().equals("_pics")) {
						return false;
					}
					break;
				default:
					break;
				}
				return true;
			}
		};

		FileIO.recursiveDelete(new File(generatorPath), filter);
	}

	private String getGeneratorPath() {
		IProjectService instance = InjectorProvider
				.getInstance(IProjectService.class);
		// Resolved on each call from the current project, so it follows project switches.
		return instance.getCurrentProject().getGeneratorPath();
	}

	private void notifyBeginWebsiteGeneration() {
		for (IGeneratorServiceListener iGeneratorServiceListener : fListeners) {
			iGeneratorServiceListener.beginWebsiteGeneration();
		}
	}

	private void notifyEndWebsiteGeneration() {
		for (IGeneratorServiceListener iGeneratorServiceListener : fListeners) {
			iGeneratorServiceListener.endWebsiteGeneration();
		}
	}

	private void preGenerateNotification() {
		for (IGeneratorServiceListener listener : fListeners) {
			listener.preGenerateNotification();
		}
	}

	private void registerExtensionPointListener() {
		List<IGeneratorServiceListener> listeners = new ArrayList<IGeneratorServiceListener>();
		// Instances are collected into a temporary list, then each is added to fListeners.
		ExtensionPointHelper.instantiateAll(EXTENSION_POINT_ID, listeners,
				IGeneratorServiceListener.class);
		for (IGeneratorServiceListener listener : listeners) {
			fListeners.add(listener);
		}
	}

}
