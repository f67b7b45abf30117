/*
 * Renames a nameable element through the data service, with undo and redo. Each step returns an
 * update that sets one name in a transaction: the new name for execute and redo, and the saved old
 * name for undo.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.IName;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

public class RenameUndoOperation extends AbstractDataUndoOperation {

	private IName fNameable;
	private String fNewTitle;
	private String fOldTitle;

	/**
	 * Konstruktor <code>RenameUndoOperation</code>.
	 * 
	 * @param nameable
	 *            the element to rename
	 * @param newTitle
	 *            the new name of the element
	 */
	public RenameUndoOperation(IDataService dataService, IName nameable,
			String newTitle) {
		super(dataService);
		Assert.assertParamNotNull(nameable, "Page is null");
		Assert.assertParamNotNull(newTitle, "Pagetitle is null");

		fNameable = nameable;
		fNewTitle = newTitle;
	}

	public String getLabel() {
		return Messages.o1 + fOldTitle + " -> " + fNewTitle;
	}

	protected IUpdate getExecuteUpdate() {
		// The old name is captured only once, on the first execute, so executing again after a
		// rename does not save the new name as the old one.
		if (fOldTitle == null) {
			fOldTitle = fNameable.getName();
		}
		return setTitle(fNewTitle);
	}

	protected IUpdate getRedoUpdate() {
		return setTitle(fNewTitle);
	}

	protected IUpdate getUndoUpdate() {
		return setTitle(fOldTitle);
	}

	private IUpdate setTitle(final String newTitle) {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fNameable.changeName(transaction, newTitle);
			}
		};
	}
}
