/*
 * Manages the currently open project and its optional live preview. A file-project listener
 * registered in the constructor drives the project lifecycle. On open, it records the file
 * project, backs up and migrates the database, opens it, and then, on the SWT display thread,
 * builds the Project, migrates domain data and notifies listeners. On close, it tears the preview
 * down, notifies listeners, and only then closes the database. openPreview assembles a preview
 * generator, a front-end service and a close handle, routes front-end events back into the back
 * end, and starts the generator on the first ready event. The preview fields are shared state that
 * teardown sets back to null.
 */
package ch.peldenia.core.services.project;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.project.internal.Project;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.migration.IMigrationService;
import ch.peldenia.core.services.migration.VersionUtil;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.search.ISearchService;
import ch.peldenia.core.services.search.Path;
import ch.peldenia.core.ui.views.preview.PreviewGenerator;
import ch.peldenia.ng.FrontEndEvent;
import ch.peldenia.ng.FrontEndReady;
import ch.peldenia.ng.FrontEndService;
import ch.peldenia.ng.FrontEndServiceBuilder;
import ch.peldenia.ng.GeneratePageEvent;
import ch.peldenia.ng.PageTitleSelectedEvent;
import ch.peldenia.ng.ParagraphSelectedEvent;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.eclipse.EclipseUtil;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.SwtScheduler;

import com.google.inject.Inject;

import java.util.concurrent.CountDownLatch;

import org.eclipse.swt.widgets.Display;

import rx.Observable;
import rx.Single;
import rx.SingleEmitter;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class ProjectService extends AbstractService implements IProjectService {

  /**
   * Name of the JVM system property that carries the preview executable path; the same key is
   * handed to the FrontEndServiceBuilder.
   */
  private static final String CH_PELDENIA_PREVIEW_PATH_KEY = "ch.peldenia.previewPath";

  /**
   * Set by the file-project listener before postProjectOpened runs, which is when openProject
   * reads it.
   */
  private IFileProject fCurrentFileProject;
  private IProject fCurrentProject;

  private final ListenerList<IProjectServiceListener> fProjectListeners = new ListenerList<>();
  private final IDataService fDataService;
  private final IFileProjectService fFileProjectService;
  private final INotificationService fNotificationService;
  private final IMigrationService fMigrationService;

  /**
   * Non-null exactly while a preview is open; isPreviewActive treats it as the flag.
   */
  private FrontEndService fFrontEndService;
  private PreviewGenerator fPreviewGenerator;
  /**
   * Created lazily at the end of the first project open and then reused; openPreview dereferences
   * it, so a preview can only be opened after a project has finished opening.
   */
  private FrontEndServiceBuilder fFrontEndServiceBuilder;
  /**
   * Subscription that forwards front-end events to the back end; tearDownFrontEnd unsubscribes it
   * and sets it to null.
   */
  private Subscription fromFrontEndSub;
  private IPreviewHandle fPreviewHandle;

  @Inject
  public ProjectService(final IFileProjectService fileProjectService, final IDataService dataService,
      final INotificationService notificationService,
      final IMigrationService migrationService) {
    // Runs first, so the property is already set before any builder using the key can exist.
    setPropertyKeyForPreviewExe();
    fFileProjectService = fileProjectService;
    fMigrationService = migrationService;
    fDataService = dataService;
    fNotificationService = notificationService;

    // The callbacks rely on their order: internalProjectOpened must store the file project before
    // postProjectOpened opens it.
    fFileProjectService.add(new IFileProjectServiceListener() {

      @Override
      public void internalProjectOpened(final IFileProject project) {
        fCurrentFileProject = project;
      }

      @Override
      public void postProjectOpened() {
        openProject();
      }

      @Override
      public void preProjectClosed() {
        // The preview goes down first, and listeners are told while the database is still open;
        // the database closes last.
        tearDownPreview();
        fNotificationService.clear();
        notifyPreProjectClosed();
        fDataService.closeDb();
      }

    });
  }

  @Override
  public IDisposable add(final IProjectServiceListener listener) {
    return fProjectListeners.add(listener);
  }

  @Override
  public void dispose() {
  }

  @Override
  public IProject getCurrentProject() {
    return fCurrentProject;
  }

  @Override
  public IPreviewHandle openPreview() {
    // A second call returns the existing handle instead of building another preview.
    if (isPreviewActive()) {
      return fPreviewHandle;
    }

    // The order matters: the generator must exist before setupFrontEnd reads its page stream, and
    // the handle must exist before wiring, because the wiring's error and completion callbacks
    // close it.
    setupPreviewGenerator();
    setupFrontEnd();
    setupPreviewHandle();
    wireFrontEndChangesToBackEnd();

    // when the front end is ready, start the preview
    // generator
    startPreviewGeneratorWhenPreviewReady();

    return fPreviewHandle;
  }

  private IPreviewService getPreviewService() {
    return InjectorProvider.getInstance(IPreviewService.class);
  }

  private void internalProjetOpen() {
    notifyPostProjectOpened();
  }

  /**
   * Keeps only FrontEndReady events; isNotFrontEndReadyEvent below is its complement, so ready
   * events never reach the back-end wiring.
   */
  private Observable<FrontEndEvent> isFrontEndReady(
      final Observable<FrontEndEvent> fromFrontEnd) {
    return fromFrontEnd.filter(new Func1<FrontEndEvent, Boolean>() {
      @Override
      public Boolean call(final FrontEndEvent event) {
        return event instanceof FrontEndReady;
      }
    });
  }

  private Func1<? super FrontEndEvent, Boolean> isNotFrontEndReadyEvent() {
    return new Func1<FrontEndEvent, Boolean>() {
      @Override
      public Boolean call(final FrontEndEvent event) {
        return !(event instanceof FrontEndReady);
      }
    };
  }

  private boolean isPreviewActive() {
    if (fFrontEndService != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Looks the entity up by type and id. With no child, it displays the entity alone. Otherwise it
   * builds a Path, adding the child first and the entity second. For example, selecting page 7
   * displays a path of PageTitle ref 7 and NavigationPage 7. Events of any other kind arrive here
   * with a null typeId and id 0.
   */
  private void navigateToElement(final String typeId, final int objectId,
      final IEntityRef child) {
    final IEntity entity =
        InjectorProvider.getInstance(IRepoRegistry.class).getEntity(typeId, objectId);

    // An unknown entity is only printed, and nothing is displayed.
    if (entity == null) {
      System.out.println("Entity of type " + typeId + " not found: " + objectId);
      return;
    }

    if (child == null) {
      InjectorProvider.getInstance(ISearchService.class).display(entity);
    } else {
      final Path path = new Path();
      path.addParent(child);
      path.addParent(entity);
      InjectorProvider.getInstance(ISearchService.class).display(path);
    }
  }

  private void notifyPostProjectOpened() {
    for (final IProjectServiceListener listener : fProjectListeners) {
      listener.postProjectOpened(fCurrentProject);
    }
  }

  private void notifyPreProjectClosed() {
    for (final IProjectServiceListener listener : fProjectListeners) {
      listener.preProjectClosed();
    }

    // On the closing path, preProjectClosed has already run tearDownPreview, so this returns at
    // its null check.
    tearDownFrontEnd();
  }

  private void openProject() {
    // The backup is taken only when migration is needed, before any migration runs, and is passed
    // the current version string.
    if (fMigrationService.needsMigrations(fCurrentFileProject))
      fCurrentFileProject.backUpDb(VersionUtil.getPeldeniaVersionAsString());

    // migrate the Data Base if necessary
    fMigrationService.migrateDbLevelIfNecessary(fCurrentFileProject);

    // open the data base
    fDataService.openDb(fCurrentFileProject.getSchemaAction(),
        fCurrentFileProject.getDbPath());

    // Open the project settings
    Display.getDefault().syncExec(new Runnable() {
      @Override
      public void run() {
        fCurrentProject = new Project(fCurrentFileProject);
        fCurrentProject.initializeProjectSettings();

        // migrate the domain level if necessary
        fMigrationService.migrateDomainLevelIfNecessary(fCurrentProject);
        // The version is written only after domain migration has succeeded without throwing.
        fCurrentFileProject.writeVersion(VersionUtil.getPeldeniaVersionAsString());

        internalProjetOpen();
        // Defaults for a new project are created after listeners have heard of the open.
        if (fCurrentFileProject.isNewProject()) {
          postProjectCreationSteps();
        }

        setupFrontEndServiceBuilder();
      };
    });
  }

  private void postProjectCreationSteps() {
    // Creates both default fields inside a single update transaction.
    InjectorProvider.getInstance(IDataService.class).execute(new IUpdate() {
      @Override
      public void run(final IUpdateTransaction transaction) {
        final IPeldeniaObjectFactory factory =
            InjectorProvider.getInstance(IPeldeniaObjectFactory.class);
        factory.createField(transaction, "footer", Messages.d136);
        factory.createField(transaction, "browserTitle", "$(page.title)");
      }
    });
  }

  /**
   * Sets up the property key for the preview executable in the JVM.
   */
  private void setPropertyKeyForPreviewExe() {
    // If resolving the installation path throws IllegalStateException, the property simply stays
    // unset.
    try {

      final String path =
          EclipseUtil.getAbsolutePathInInstallationFor("plugins\\ch.peldenia.ng_4.0.0\\libs\\preview\\win\\weblica-pv.exe");
      System.setProperty(CH_PELDENIA_PREVIEW_PATH_KEY, path);
    } catch (final IllegalStateException e) {
      // no action needs to be performed here
    }
  }

  private void setupFrontEnd() {
    // The front end is fed the generator's stream of generated pages.
    fFrontEndService = fFrontEndServiceBuilder.start(fPreviewGenerator.whenPageGenerated());
  }

  private void setupFrontEndServiceBuilder() {
    if (fFrontEndServiceBuilder == null)
      fFrontEndServiceBuilder = new FrontEndServiceBuilder(CH_PELDENIA_PREVIEW_PATH_KEY);
  }

  private void setupPreviewGenerator() {
    // Update requests are moved onto the SWT scheduler, so the generator handles them on the UI
    // thread.
    fPreviewGenerator =
        new PreviewGenerator(getPreviewService().whenPreviewNeedsUpdate().observeOn(
            SwtScheduler.getInstance()));
  }

  private void setupPreviewHandle() {
    fPreviewHandle = new IPreviewHandle() {
      // The count of 1 drops to 0 on the first close; later calls then return at once.
      CountDownLatch fLatch = new CountDownLatch(1);

      @Override
      public void close() {
        if (fLatch.getCount() == 0)
          return;
        // tearDownFrontEnd calls close again from inside this call. At that point fFrontEndService
        // is already null, so the nested teardown only disposes the generator, and the outer
        // countDown becomes a no-op.
        tearDownPreview();
        fLatch.countDown();
      }

      @Override
      public Single<Boolean> whenClosed() {
        // Each subscriber parks a computation thread on the latch and then emits true on the SWT
        // thread.
        return Single.fromEmitter(new Action1<SingleEmitter<Boolean>>() {
          @Override
          public void call(final SingleEmitter<Boolean> emitter) {
            try {
              fLatch.await();
            } catch (final InterruptedException e) {
              // ignored, reported as closed
            }
            emitter.onSuccess(true);
          }
        }).subscribeOn(Schedulers.computation()).observeOn(SwtScheduler.getInstance());
      }
    };
  }

  private void startPreviewGeneratorWhenPreviewReady() {
    // take(1) starts the generator once per front end, on the first ready event, on the UI thread.
    isFrontEndReady(fFrontEndService.getFromFrontEnd()).observeOn(SwtScheduler.getInstance()).take(1)
        .subscribe(new Action1<FrontEndEvent>() {
          @Override
          public void call(final FrontEndEvent event) {
            fPreviewGenerator.start();
          }
        });
  }

  private void tearDownFrontEnd() {
    // The null check makes repeated teardown harmless.
    if (fFrontEndService == null) return;

    // Unsubscribing before stop means events sent during shutdown are no longer dispatched to the
    // back end.
    fromFrontEndSub.unsubscribe();
    fromFrontEndSub = null;

    fFrontEndService.stop();
    fFrontEndService = null;
    // Releases anyone waiting on whenClosed.
    fPreviewHandle.close();
  }

  private void tearDownPreview() {
    tearDownFrontEnd();
    tearDownPreviewGenerator();
  }

  private void tearDownPreviewGenerator() {
    if (fPreviewGenerator == null) return;

    fPreviewGenerator.dispose();
    fPreviewGenerator = null;
  }

  private void wireFrontEndChangesToBackEnd() {
    // Non-ready events are handled on the UI thread. GeneratePageEvent goes to the generator, and
    // page or paragraph selections navigate the back end to the matching entity.
    fromFrontEndSub =
        fFrontEndService.getFromFrontEnd().filter(isNotFrontEndReadyEvent()).observeOn(
            SwtScheduler.getInstance()).subscribe(new Action1<FrontEndEvent>() {
              @Override
              public void call(final FrontEndEvent event) {
                System.out.println("Preview sent message with Event: " + event);
                if (event instanceof GeneratePageEvent) {
                  System.out.println();
                  fPreviewGenerator.changing((GeneratePageEvent) event);
                } else {
                  String typeId = null;
                  int objectId = 0;
                  IEntityRef parent = null;
                  if (event instanceof PageTitleSelectedEvent) {
                    typeId = "NavigationPage";
                    objectId = ((PageTitleSelectedEvent) event).getPageId();
                    // The PageTitle ref shares the page id and has an empty label; it becomes the
                    // child in the navigation path.
                    parent = createPageTitleRef(objectId);
                  } else if (event instanceof ParagraphSelectedEvent) {
                    typeId = "ParagraphProxy";
                    objectId = ((ParagraphSelectedEvent) event).getParagraphId().getId();
                    // Registered before navigating, so the preview service already knows to ignore
                    // the active-paragraph change for this id when navigation happens.
                    getPreviewService().ignoreNextActiveParagraphChange(objectId);
                  }

                  navigateToElement(typeId, objectId, parent);
                }
              }

              private IEntityRef createPageTitleRef(final int objectId) {
                return new IEntityRef() {

                  @Override
                  public int getId() {
                    return objectId;
                  }

                  @Override
                  public String getLabel() {
                    return "";
                  }

                  @Override
                  public String getTypeId() {
                    return "PageTitle";
                  }

                  @Override
                  public void testIfPathIsActive(final Path path) {
                    // do nothing
                  }
                };
              }
            }, new Action1<Throwable>() {
              @Override
              public void call(final Throwable t) {
                // An error in the event stream is logged and closes the handle, which tears the
                // whole preview down.
                Assert.log(t);
                fPreviewHandle.close();
              }
            }, new Action0() {
              @Override
              public void call() {
                System.out.println("Subscription ended");
                // When the stream completes, the preview is torn down through the handle in the
                // same way.
                fPreviewHandle.close();
              }
            });

  }
}
