package ch.peldenia.core.properties.operation;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.properties.dsl.IChangeable;

/**
 * A change made in a property dialog. It runs inside the update transaction of the dialog's
 * compound operation and can be undone and redone there.
 */
public interface IDialogOperation extends IChangeable {

	/**
	 * Changes nothing and counts as a no-op; subclasses override what they need. Redo runs
	 * execute again.
	 */
	public static class Adapter implements IDialogOperation {

		public void execute(IUpdateTransaction transaction) {
			// nothing to change
		}

		public boolean isNop() {
			return true;
		}

		public void redo(IUpdateTransaction transaction) {
			execute(transaction);
		}

		public void undo(IUpdateTransaction transaction) {
			// nothing to restore
		}
	}

	/**
	 * An operation that changes nothing.
	 */
	IDialogOperation sNullOperation = new Adapter();

	void execute(IUpdateTransaction transaction);

	/**
	 * True when executing would change nothing; such operations are not collected.
	 */
	boolean isNop();

	void redo(IUpdateTransaction transaction);

	void undo(IUpdateTransaction transaction);

}
