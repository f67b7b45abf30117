/*
 * Contract for a disposable service that builds a patch handle from an identifier and a map of
 * string properties.
 */
package ch.peldenia.core.services.patch;

import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.Map;

public interface IPatchService extends IDisposable {

  IAbstractPatchHandle createPatch(String patchId, Map<String, String> patchProperties);
}
