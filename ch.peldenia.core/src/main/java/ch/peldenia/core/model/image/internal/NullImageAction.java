/*
 * Action entity for the case where no image is shown; it carries no state of its own. Its type id
 * "NullImageAction" is the key ImageUsage.getActionHandle uses to find it among a usage's actions.
 */
package ch.peldenia.core.model.image.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.image.INullImageAction;
import ch.peldenia.core.model.image.handle.NullImageActionHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Image action used when no image is shown; it provides an empty null action handle.
 */
public class NullImageAction extends Entity implements INullImageAction {

    public static NullImageAction create(IEntity parent) {
        final NullImageAction result = new NullImageAction();
        result.init(parent);
        return result;
    }

    protected NullImageAction() {
    }


    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity parent) {
        // Since there are no fields to carry over, copying only creates a new instance under the
        // given parent and saves it.
        NullImageAction result = create(parent);

        trx.save(result);

        return result;
    }


	@Override
	public String getLabel() {
		return null;
	}


	@Override
	public NullImageActionHandle getNullActionHandle() {
		// Each call returns a new, empty handle.
		return new NullImageActionHandle();
	}


	@Override
	public String getTypeId() {
		return "NullImageAction";
	}


    public void init(IEntity parent) {
        super.init();
        setParent(parent);
    }

}
