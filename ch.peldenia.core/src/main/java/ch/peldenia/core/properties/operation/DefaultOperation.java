/*
 * Writes one of two model states into an entity: execute and redo apply the new model, undo
 * applies the old one. isNop compares the two with isIdentical, so an operation whose models match
 * counts as no change.
 */
package ch.peldenia.core.properties.operation;

import ch.peldenia.core.model.IGubModel;
import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * Applies an edited model to its entity; undo applies the model as it was before the edit.
 */
public class DefaultOperation<MODEL extends IGubModel<MODEL, D>, D> implements IDialogOperation {

	private final MODEL fOldModel;

	private final MODEL fNewModel;

	private final D fEntity;

	/**
	 * Only references are kept, so edits made to newModel after construction are what execute
	 * applies.
	 */
	public DefaultOperation(MODEL oldModel, MODEL newModel, D entity) {
		fOldModel = oldModel;
		fNewModel = newModel;
		fEntity = entity;
	}

	public void execute(IUpdateTransaction transaction) {
		fNewModel.apply(transaction, fEntity);
	}

	public MODEL getNewModel() {
		return fNewModel;
	}

	public MODEL getOldModel() {
		return fOldModel;
	}

	public boolean isNop() {
		return fOldModel.isIdentical(fNewModel);
	}

	public void redo(IUpdateTransaction transaction) {
		execute(transaction);
	}

	public void undo(IUpdateTransaction transaction) {
		fOldModel.apply(transaction, fEntity);
	}

}
