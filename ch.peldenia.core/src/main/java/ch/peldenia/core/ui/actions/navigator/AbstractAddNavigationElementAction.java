package ch.peldenia.core.ui.actions.navigator;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;

/**
 * Adds a new element to the navigation as one undoable operation. Undo removes the element, redo
 * brings the removed element back.
 */
public abstract class AbstractAddNavigationElementAction extends AbstractNavigationAction {

	/**
	 * Creates the element on execute; undo and redo remove and restore this very element.
	 */
	private final class AddOperation extends AbstractDataUndoOperation {

		private final INavigationPage fParent;
		private IAbstractNavigationElement fElement;
		private IUndoHandle fUndoHandle;

		AddOperation(final INavigationPage parent) {
			fParent = parent;
		}

		@Override
		public String getLabel() {
			return getText();
		}

		@Override
		protected IUpdate getExecuteUpdate() {
			return new IUpdate() {
				@Override
				public void run(final IUpdateTransaction transaction) {
					fElement = createElement(transaction, fParent);
					add(transaction, fParent, fElement);
				}
			};
		}

		@Override
		protected IUpdate getRedoUpdate() {
			return new IUpdate() {
				@Override
				public void run(final IUpdateTransaction transaction) {
					fElement = (IAbstractNavigationElement) fUndoHandle.undo(transaction);
					fParent.insertElement(transaction, fElement);
				}
			};
		}

		@Override
		protected IUpdate getUndoUpdate() {
			return new IUpdate() {
				@Override
				public void run(final IUpdateTransaction transaction) {
					fParent.remove(transaction, fElement);
					fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, fElement);
				}
			};
		}
	}

	public AbstractAddNavigationElementAction(final String id) {
		setId(id);
		setPositionHint(PositionHint.TOP);
	}

	@Override
	public void run() {
		final INavigationPage parent = getParent();
		if (parent == null) {
			return;
		}
		executeOperation(new AddOperation(parent));
	}

	/**
	 * Adds the new element to its parent.
	 */
	protected void add(final IUpdateTransaction transaction, final INavigationPage parent,
			final IAbstractNavigationElement element) {
		parent.addNewElement(transaction, element, true);
	}

	/**
	 * Creates and saves the new element.
	 */
	protected abstract IAbstractNavigationElement createElement(IUpdateTransaction transaction, INavigationPage parent);

	/**
	 * @return the page the new element is added to, null if it cannot be added
	 */
	protected INavigationPage getParent() {
		final IAbstractNavigationElement selected = getSelectedElement();
		if (selected == null) {
			return null;
		}
		// the new element is added beside the selection, below the root when the root is selected
		if (selected.isRoot() || selected.isRootPage()) {
			return (INavigationPage) selected;
		}
		return selected.getNavParent();
	}
}
