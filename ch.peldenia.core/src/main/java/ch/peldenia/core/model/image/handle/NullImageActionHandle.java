/*
 * Creates the persisted null-image action under a given parent entity, delegating construction to
 * the supplied object factory inside the caller's update transaction.
 */
package ch.peldenia.core.model.image.handle;

import ch.peldenia.core.model.entity.internal.EntityResolver;
import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;

public class NullImageActionHandle {

	public INullImageAction createNullAction(IUpdateTransaction trx, EntityResolver parent, IPeldeniaObjectFactory factory) {
		return factory.createNullImageAction(trx, parent);
    }

}
