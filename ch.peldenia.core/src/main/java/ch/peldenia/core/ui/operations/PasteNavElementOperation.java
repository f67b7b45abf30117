/*
 * Pastes a navigation element from the cut-copy-paste service into a parent page, with undo and
 * redo. Execute lets the service create the element and add it to the parent. Undo removes the
 * element from the parent and from the repository registry and keeps the handle the registry
 * returns. Redo uses that handle to get the element back and reinserts it. Undo and redo run
 * through the data service captured at construction.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.ccp.IPasteRunnable;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

/**
 * Undoable action to paste the navElement
 */
public class PasteNavElementOperation extends AbstractOperation {

	private final INavigationPage fParent;
	private IAbstractNavigationElement fNewElement;
	/**
	 * Set only by undo, so redo needs an undo to have run before it.
	 */
	private IUndoHandle fHandle;
	private final IDataService fDataService;

	/**
	 * Creates the Operation
	 *
	 * @param parent
	 *            The Parent of the IAbstractNavigationElement that is pasted
	 */
	public PasteNavElementOperation(final INavigationPage parent) {
		this.fDataService = InjectorProvider.getInstance(IDataService.class);
		this.fParent = parent;
	}

	@Override
	public String getLabel() {
		return Messages.o13;
	}

	@Override
	protected void execute() {

		final ICutCopyPasteService copyPasteService = InjectorProvider.getInstance(ICutCopyPasteService.class);
		// The runnable only adds the object to the parent; the element the service returns is kept
		// for undo.
		fNewElement = copyPasteService.pasteSingleElementInHourGlasMode(fParent,
				new IPasteRunnable<IAbstractNavigationElement>() {

					@Override
					public void run(final IUpdateTransaction transaction, final IAbstractNavigationElement newObject) {
						fParent.addNewElement(transaction, newObject);

					}
				});

	}

	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(final IUpdateTransaction transaction) {
				// The element returned by the handle is stored again, so a later undo removes this
				// instance.
				fNewElement = (IAbstractNavigationElement) fHandle.undo(transaction);
				fParent.insertElement(transaction, fNewElement);
			}
		};
	}

	protected IUpdate getUndoUpdate() {
		return new IUpdate() {

			@Override
			public void run(final IUpdateTransaction transaction) {
				// The element leaves the parent before it is removed from the registry, both
				// within the same transaction.
				fParent.remove(transaction, fNewElement);
				fHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, fNewElement);
			}

		};

	}

	@Override
	protected void redo() {
		fDataService.execute(getRedoUpdate());

	}

	@Override
	protected void undo() {
		fDataService.execute(getUndoUpdate());
	}
}
