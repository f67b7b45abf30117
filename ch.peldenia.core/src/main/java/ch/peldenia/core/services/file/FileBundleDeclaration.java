package ch.peldenia.core.services.file;

import ch.peldenia.util.assertion.PeldeniaException;
import ch.peldenia.util.eclipse.extension.point.AbstractDeclaration;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.URIUtil;

public class FileBundleDeclaration extends AbstractDeclaration {

  private static final String ID = "id";

  private static final String LOCATION = "location";

  public FileBundleDeclaration(final IConfigurationElement configuration) {
    super(configuration);
  }

  public File getFileLocation() {
    // The location is a path inside the contributing plugin. If no entry is found, a
    // PeldeniaException is thrown naming both the location and the id.
    URL entry = getBundle().getEntry(getLocation());
    if (entry == null) {
      throw new PeldeniaException(String.format("Location (%s) of FileBundle %s not found", getLocation(), getId()));
    }

    try {
      // The bundle URL is converted to a local file URL (extracted from a jar if needed) so that it can back a File.
      entry = FileLocator.toFileURL(entry);
      return URIUtil.toFile(URIUtil.toURI(entry));
    }
    catch (final IOException e) {
      throw new RuntimeException(e);
    }
    catch (final URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }

  public String getId() {
    return getConfiguration().getAttribute(ID);
  }

  public String getLocation() {
    return getConfiguration().getAttribute(LOCATION);
  }

}
