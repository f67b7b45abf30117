/*
 * Keeps an ordered list of patch handles for an image usage and writes them to it. apply deletes
 * the image's patches within the transaction and then adds one new patch per handle, in list
 * order. A size patch counts only at index 0, and getSizePatch, hasSizePatch and removeSizePatch
 * all check only that slot. Changes are tracked by a flag set on additions and by each handle's
 * own dirty state.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.patch.IAbstractPatchHandle;
import ch.peldenia.core.model.patch.SizePatchHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

public class PatchHandles {
  private List<IAbstractPatchHandle> fPatches;
  private boolean fDirty = false;

  public PatchHandles() {
    this(new ArrayList<IAbstractPatchHandle>());
  }

  /**
   * The given list is kept as is, not copied, so it is the same list getPatches returns.
   */
  public PatchHandles(List<IAbstractPatchHandle> patches) {
    Assert.assertParamNotNull(patches);
    fPatches = patches;
  }

  public void addPatch(IAbstractPatchHandle handle) {
    Assert.assertParamNotNull(handle);
    addPatch(fPatches.size(), handle);
  }

  public void addPatch(int index, IAbstractPatchHandle handle) {
    Assert.assertParamNotNull(handle);
    fDirty = true;
    fPatches.add(index, handle);
  }

  /**
   * Deletion comes before the loop so the new patches are not added alongside the old ones; each
   * handle creates its patch with the given factory.
   */
  public void apply(IUpdateTransaction trx, IPeldeniaObjectFactory factory, IImageUsage image) {
    image.deleteAllPatches(trx);
    for (IAbstractPatchHandle handle : fPatches) {
      image.addPatch(trx, handle.createPatch(trx, factory, image));
    }
  }

  /**
   * Each handle is copied through its own getCopy, and the new object starts with its flag false.
   */
  public PatchHandles getCopy() {
    List<IAbstractPatchHandle> copies = new ArrayList<IAbstractPatchHandle>();
    for (IAbstractPatchHandle handle : fPatches) {
      copies.add(handle.getCopy());
    }
    return new PatchHandles(copies);
  }

  public List<IAbstractPatchHandle> getPatches() {
    return fPatches;
  }

  /**
   * 
   * @return null if this patch does not have a size patch
   */
  public SizePatchHandle getSizePatch() {
    if (fPatches.isEmpty()) {
      return null;
    }
    IAbstractPatchHandle handle = fPatches.get(0);
    if (!(handle instanceof SizePatchHandle)) {
      return null;
    }
    return (SizePatchHandle) handle;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public boolean hasSizePatch() {
    if (fPatches.isEmpty()) {
      return false;
    }
    IAbstractPatchHandle handle = fPatches.get(0);
    if (!(handle instanceof SizePatchHandle)) {
      return false;
    }
    return true;
  }

  /**
   * Reports dirty when any handle is dirty or a patch has been added through addPatch.
   */
  public boolean isDirty() {
    for (IAbstractPatchHandle handle : fPatches) {
      if (handle.isDirty()) {
        return true;
      }
    }
    return fDirty;
  }

  /**
   * Compares the list sizes, then each pair of handles in order with equals, so the same handles
   * in a different order are not identical.
   */
  public boolean isIdentical(PatchHandles other) {
    if (fPatches.size() != other.fPatches.size()) {
      return false;
    }
    for (int index = 0; index < fPatches.size(); index++) {
      if (!fPatches.get(index).equals(other.fPatches.get(index))) {
        return false;
      }
    }
    return true;
  }

  public void removeSizePatch() {
    if (fPatches.size() == 0) {
      return;
    }
    if (!(fPatches.get(0) instanceof SizePatchHandle)) {
      return;
    }
    fPatches.remove(0);
  }

}
