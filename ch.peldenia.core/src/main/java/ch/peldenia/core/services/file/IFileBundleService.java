/*
 * Contract for copying a file bundle to its target; also disposable.
 */
package ch.peldenia.core.services.file;

import ch.peldenia.util.model.dispose.IDisposable;

public interface IFileBundleService extends IDisposable {
  
  void deploy(final FileBundle bundle);

}
