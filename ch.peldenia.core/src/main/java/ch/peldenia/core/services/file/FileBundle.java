package ch.peldenia.core.services.file;

import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.util.io.FileIO;

import java.io.File;

/**
 * <p>
 * A FileBundle represents a number of files which has to be in a peldenia project. So we can extract the files out of the plugin
* and copy them into the user work space.
 * </p>
 */
public final class FileBundle {

  private final String fId;

  private final String fDestination;

  /**
   * equals and hashCode use both id and destination. The same id sent to two destinations counts
   * as two separate deployments.
   */
  public FileBundle(final String id, final String destination) {
    super();
    this.fId = id;
    this.fDestination = destination;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    FileBundle other = (FileBundle) obj;
    if (fId == null) {
      if (other.fId != null) {
        return false;
      }
    }
    else if (!fId.equals(other.fId)) {
      return false;
    }
    if (fDestination == null) {
      if (other.fDestination != null) {
        return false;
      }
    }
    else if (!fDestination.equals(other.fDestination)) {
      return false;
    }
    return true;
  }

  public File getFileLocationDestination() {
    final IProject currentProject = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
    // Resolved at call time against the currently open project's generator path, so the result
    // follows whichever project is open.
    return new File(currentProject.getGeneratorPath() + File.separatorChar + asFileLocation());
  }

  public String getId() {
    return fId;
  }

  /**
   * Returns the relativ path to the server root. The path will contain as much up parts ('../') as given with the depth.
   * 
   * @param depth
   *          the number of ../ s
   * @return the path relativ to the server root
   */
  public String getServerPath(final int depth) {
    // With depth 2 and destination "css", this gives "../../css" per the method contract.
    return FileIO.computeUpPathPart(depth) + fDestination;
  }

  public String getTarget() {
    return fDestination;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Handles null fields the same way equals does, so equal bundles share a hash.
    result = prime * result + ((fId == null) ? 0 : fId.hashCode());
    result = prime * result + ((fDestination == null) ? 0 : fDestination.hashCode());
    return result;
  }

  private String asFileLocation() {
    return FileIO.normalizePath(fDestination);
  }
}
