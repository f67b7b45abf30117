/*
 * Removes one navigation element from its parent page and from the repository registry, with undo
 * and redo. The constructor rejects null and search-page elements. It also fixes the parent page
 * and the label's name up front, so both stay available after removal. Execute and redo detach the
 * element and store the registry's undo handle. Undo restores the element from that handle and
 * inserts it back into the same parent.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

import java.util.Iterator;

import org.eclipse.core.commands.operations.IUndoableOperation;

public class RemoveNavigationElementOperation extends AbstractDataUndoOperation {

	private IAbstractNavigationElement fDeletedElement;
	private final INavigationPage fParentPage;
	private IUndoHandle fUndoHandle;

	private final String fDeletedName;

	/**
	 * Wraps one removal per selected item in a compound operation; every item must be a navigation
	 * element or the cast throws.
	 */
	public static IUndoableOperation createFromSelection(
			Iterator<?> iterator) {

		CompoundDataOperation result = new CompoundDataOperation(
				Messages.o31, false, true);
		while (iterator.hasNext()) {
			IAbstractNavigationElement element = (IAbstractNavigationElement) iterator
					.next();
			result.add(new RemoveNavigationElementOperation(
					element));
		}
		return result;
	}

	public RemoveNavigationElementOperation(
			IAbstractNavigationElement element) {

		super(InjectorProvider.getInstance(IDataService.class));

		if (element == null) {
			throw new IllegalArgumentException("Element is null");
		}
		if (element.isSearchPage()) {
			throw new IllegalArgumentException(
					"Searchpage must not be deleted!");
		}

		Assert.assertParamNotNull(element, "Page is null");
		fDeletedElement = element;
		fDeletedName = fDeletedElement.asName().getName();

		fParentPage = getParent();

	}

	@Override
	public String getLabel() {
		return Messages.o4 + fDeletedName;
	}

	@Override
	protected IUpdate getExecuteUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fParentPage.remove(transaction, fDeletedElement);
				// Overwritten on each removal, so undo always uses the handle from the latest
				// execute or redo.
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fDeletedElement);
			}
		};
	}

	@Override
	protected IUpdate getRedoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				fParentPage.remove(transaction, fDeletedElement);
				fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class)
						.remove(transaction, fDeletedElement);
			}
		};
	}

	@Override
	protected IUpdate getUndoUpdate() {
		return new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				// The restored object replaces the field so a later redo removes the instance now
				// in the page. No position was recorded, so placement is left to insertElement.
				fDeletedElement = (IAbstractNavigationElement) fUndoHandle
						.undo(transaction);

				fParentPage.insertElement(transaction, fDeletedElement);
			}

		};
	}

	private INavigationPage getParent() {
		return fDeletedElement.getNavParent();
	}

}
