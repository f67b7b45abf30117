/*
 * Creates patch handles by matching the identifier: only "BorderPatch" is recognised, and it
 * yields a BorderPatchHandle built from the given properties, while dispose releases nothing.
 */
package ch.peldenia.core.services.patch;

import ch.peldenia.core.model.patch.BorderPatchHandle;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.util.assertion.Assert;

import java.util.Map;

public class PatchServcie extends AbstractService implements IPatchService {

  @Override
  public IAbstractPatchHandle createPatch(final String id, final Map<String, String> args) {

    final IAbstractPatchHandle result;

    if (id.equals("BorderPatch")) {
      result = new BorderPatchHandle(args);
    } else {
      // Any other id is reported through the assertion helper; if that call returns, null is the
      // result.
      Assert.failArgument("not supported patch-id: " + id);
      result = null;
    }

    return result;

  }

  @Override
  public void dispose() {
  }

}
