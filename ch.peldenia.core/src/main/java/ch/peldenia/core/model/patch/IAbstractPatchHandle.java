/*
 * Detached, editable form of a patch: apply renders it onto an image, createPatch stores it
 * through the factory, getCopy duplicates it, and isDirty reports edits.
 */
package ch.peldenia.core.model.patch;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

import java.awt.image.BufferedImage;

public interface IAbstractPatchHandle {

	public BufferedImage apply(IPatchContext context, BufferedImage source);

	public IEntity createPatch(IUpdateTransaction trx, IPeldeniaObjectFactory factory,
			IEntity parent);

	public IAbstractPatchHandle getCopy();

	public boolean isDirty();

}
