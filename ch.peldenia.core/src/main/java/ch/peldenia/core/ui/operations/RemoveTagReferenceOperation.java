/*
 * Removes a tag reference from its owner and from the repository registry, with undo and redo.
 * Execute and redo both detach the reference and keep the undo handle the registry returns. Undo
 * rebuilds the reference from that handle, re-attaches it to the same owner and keeps the rebuilt
 * object for the next redo.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.tag.ITagReference;
import ch.peldenia.core.model.tag.ITagReferenceOwner;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

public class RemoveTagReferenceOperation extends AbstractDataUndoOperation {

	protected IUndoHandle fUndoHandle;
	private final ITagReferenceOwner fOwner;
	private ITagReference fReference;

	public RemoveTagReferenceOperation(ITagReferenceOwner owner,
			ITagReference reference) {

		this.fOwner = owner;
		this.fReference = reference;
	}

	public String getLabel() {
		return Messages.d180 + getTagText();
	}

	protected IUpdate getExecuteUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fOwner.removeTagReference(transaction, fReference);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fReference);

			}
		};
	}

	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fOwner.removeTagReference(transaction, fReference);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fReference);

			}
		};
	}

	protected IUpdate getUndoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// Replacing the field matters: redo must remove the reference that is now
				// attached, not the one removed earlier.
				fReference = (ITagReference) fUndoHandle.undo(transaction);
				fOwner.addTagReference(transaction, fReference);
			}
		};
	}

	/**
	 * Looks up the tag by the reference's tag id in the repository registered as
	 * "ch.peldenia.core.Tag" and returns its name for the label.
	 */
	private String getTagText() {
		ITagRepo repo = (ITagRepo) InjectorProvider.getInstance(
				IRepoRegistry.class).getRepo("ch.peldenia.core.Tag");

		return repo.get(fReference.getTagId()).getName();
	}

}
