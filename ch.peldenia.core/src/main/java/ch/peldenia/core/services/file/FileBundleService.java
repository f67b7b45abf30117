/*
 * Copies file sets shipped inside plug-ins into the open project's generator output. Declarations
 * from the file bundle extension point are read once at construction and indexed by id, rejecting
 * duplicate ids. Deploying a bundle copies its declared plug-in directory to the project path
 * given by the bundle and remembers the bundle, so repeated deploys within one run do nothing;
 * that memory is wiped at the start of each website generation and before a project closes, so the
 * next run copies again.
 */
package ch.peldenia.core.services.file;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.generator.IGeneratorService;
import ch.peldenia.core.services.generator.IGeneratorServiceListener;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.eclipse.extension.point.ExtensionPointHelper;
import ch.peldenia.util.eclipse.extension.point.IConfigurationElementHandler;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IFileHandler;
import ch.peldenia.util.model.dispose.IDisposable;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The FileBundleService registers a bunch of file bundles, these file bundles are later used to copy a number of files to the webspace. See
 * ch.peldenia.core.fileBundle extension point for more information.
 */
public class FileBundleService implements IDisposable, IFileBundleService, IProjectDependantService {

  /**
   * Any relative path containing this text is skipped, e.g. "/.svn/entries" or "/js/.svn/x".
   */
  private static final String SVN = ".svn";

  private static final String EXTENSION_POINT_ID = "ch.peldenia.core.fileBundle";

  private final Map<String, FileBundleDeclaration> fBundles = new HashMap<String, FileBundleDeclaration>();

  /**
   * Bundles already copied in this run; matched by id and destination, so one id deployed to two
   * destinations is copied twice.
   */
  private final Set<FileBundle> fDeployedBundles = new HashSet<FileBundle>();

  /**
   * Handle of the generator listener registered in the constructor, released by dispose.
   */
  private final IDisposable fGeneratorListenerDisposable;

  @Inject
  public FileBundleService(final IGeneratorService service) {
    this.fGeneratorListenerDisposable = createGeneratorServiceListener(service);
    readDeclaration();
  }

  @Override
  public void deploy(final FileBundle bundle) {
    if (fDeployedBundles.contains(bundle)) {
      return;
    }
    // The bundle is marked only after the copy returns, so a failed copy is retried on the next
    // deploy.
    deploy(bundle.getId(), bundle.getFileLocationDestination());
    fDeployedBundles.add(bundle);
  }

  @Override
  public void dispose() {
    fGeneratorListenerDisposable.dispose();
  }

  @Override
  public IProjectServiceListener getListener(final Injector injector) {
    return new IProjectServiceListener() {
      @Override
      public void postProjectOpened(final IProject project) {
        // NOOP
      }

      @Override
      public void preProjectClosed() {
        fDeployedBundles.clear();
      }
    };
  }

  private void copyFile(final File source, final String relativeFile, final File destination) {
    if (relativeFile.contains(SVN)) {
      return; // Ignore SVN folders
    }

    final File targetFile = new File(destination, relativeFile);
    final File sourceFile = new File(source, relativeFile);

    // Directories are not copied themselves; only regular files are, with their parent folders
    // created on demand.
    if (sourceFile.isFile()) {
      targetFile.getParentFile().mkdirs();

      FileIO.binaryCopy(sourceFile, targetFile);
    }
  }

  private IDisposable createGeneratorServiceListener(final IGeneratorService service) {
    return service.addGeneratorListener(new IGeneratorServiceListener.Adapter() {
      @Override
      public void beginWebsiteGeneration() {
        fDeployedBundles.clear();
      }
    });
  }

  private void deploy(final String id, final File destination) {
    FileBundleDeclaration declaration = fBundles.get(id);
    // An unknown id fails with an exception rather than copying nothing.
    if (declaration == null) {
      throw new IllegalStateException("No filebundle for id: " + id);
    }

    final File location = declaration.getFileLocation();
    FileIO.recursiveList(location, 0, new IFileHandler() {
      
      @Override
      public boolean preHandle(final File file, final int level) {
        return true;
      }
      
      @Override
      public boolean postHandle(final File file, final int level) {
        String locationStart = location.getPath();
        String currentFile = file.getPath();
        // Stripping the bundle root gives a path relative to it, e.g. root "/p/web" and file
        // "/p/web/css/a.css" give "/css/a.css", which copyFile resolves under both the source and
        // destination roots.
        String relativeFile = currentFile.replace(locationStart, "");
        copyFile(location, relativeFile, destination);
        return true;
      }
    });
  }

  private void readDeclaration() {
    ExtensionPointHelper.foreachConfigurationElement(EXTENSION_POINT_ID, new IConfigurationElementHandler() {

      @Override
      public void handle(final IConfigurationElement element) {
        FileBundleDeclaration bundle = new FileBundleDeclaration(element);
        FileBundleDeclaration old = fBundles.put(bundle.getId(), bundle);
        if (old != null) {
          throw new IllegalArgumentException("A FileBundle with the given id was already registred: " + bundle.getId());
        }
      }
    });
  }
}
