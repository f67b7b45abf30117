/*
 * Moves a navigation element to another parent page and index, undoably. A single Update class
 * serves all three directions. Each run remembers the element's current parent and moves the
 * element to the stored target. It then stores the old parent and the returned index as the next
 * target, so undo moves the element back and redo moves it forward again.
 */
package ch.peldenia.core.ui.operations;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

/**
 * Undoable to move elements inside the navigation data
 */
public class MoveNavElementOperation extends AbstractDataUndoOperation {

    private final IAbstractNavigationElement fElement;

    private final class Update implements IUpdate {

        @Override
        public void run(final IUpdateTransaction transaction) {
            final INavigationPage currentParent = fElement.getNavParent();
            // The index returned by the move becomes the target index for the next run.
            fNextIndex = currentParent.moveNavElement(transaction, fElement, fNextParent, fNextIndex);
            // Read before the move, so this is the parent the element just left.
            fNextParent = currentParent;
        }
    }
    private INavigationPage fNextParent;
    private int fNextIndex;

    public MoveNavElementOperation(final IAbstractNavigationElement element, final INavigationPage newParent,
            final int newIndex) {
        super(InjectorProvider.getInstance(IDataService.class));
        // Rejects the case where the element would become its own parent.
        if (element.equals(newParent)) {
            throw new IllegalArgumentException("Parent is same as element: " + newParent + " element " + element);
        }
        fElement = element;
        fNextParent = newParent;
        fNextIndex = newIndex;
    }

    @Override
    public String getLabel() {
        return Messages.o12 + fElement.asName().getName();
    }

    @Override
    protected IUpdate getExecuteUpdate() {
        return new Update();
    }

    @Override
    protected IUpdate getRedoUpdate() {
        return new Update();
    }

    @Override
    protected IUpdate getUndoUpdate() {
        return new Update();
    }

}
