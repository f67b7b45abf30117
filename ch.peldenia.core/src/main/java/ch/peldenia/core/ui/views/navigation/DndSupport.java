package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.operations.MoveNavElementOperation;
import ch.peldenia.util.ui.jface.dnd.DnDService;

import java.util.Iterator;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Lets the user move one element of the navigation tree by dragging it: dropped on a page it
 * becomes that page's last child, dropped before or after an element it takes that place among
 * the element's siblings. Each move is an undoable operation in the given undo context.
 */
public class DndSupport {

    private final TreeViewer fViewer;
    private final IUndoContext fUndoContext;

    public DndSupport(TreeViewer viewer, IUndoContext undoContext) {
        fViewer = viewer;
        fUndoContext = undoContext;
        addDragSupport();
        addDropSupport();
    }

    private void addDragSupport() {
        fViewer.addDragSupport(DND.DROP_MOVE, new Transfer[] { DnDService.sTransfer }, new DragSourceAdapter() {
            @Override
            public void dragStart(DragSourceEvent event) {
                IStructuredSelection selection = (IStructuredSelection) fViewer.getSelection();
                // Only a single element that may be moved can be dragged.
                if (selection.size() != 1 || !((IAbstractNavigationElement) selection.getFirstElement()).supportsDragDrop()) {
                    event.doit = false;
                    return;
                }
                DnDService.setSource(selection);
            }

            @Override
            public void dragSetData(DragSourceEvent event) {
                event.data = DnDService.getSelection();
            }
        });
    }

    private void addDropSupport() {
        fViewer.addDropSupport(DND.DROP_MOVE, new Transfer[] { DnDService.sTransfer }, new ViewerDropAdapter(fViewer) {

            @Override
            public boolean performDrop(Object data) {
                IAbstractNavigationElement source = getDraggedElement();
                IAbstractNavigationElement target = (IAbstractNavigationElement) getCurrentTarget();
                if (source == null || target == null) {
                    return false;
                }
                INavigationPage newParent = getNewParent(target, getCurrentLocation());
                int newIndex = getNewIndex(source, target, newParent, getCurrentLocation());
                InjectorProvider.getInstance(IUndoService.class).execute(new MoveNavElementOperation(source, newParent, newIndex),
                        fUndoContext);
                return true;
            }

            @Override
            public boolean validateDrop(Object target, int operation, TransferData transferType) {
                if (!(target instanceof IAbstractNavigationElement)) {
                    return false;
                }
                IAbstractNavigationElement source = getDraggedElement();
                if (source == null || !source.supportsDragDrop()) {
                    return false;
                }
                IAbstractNavigationElement targetElement = (IAbstractNavigationElement) target;
                INavigationPage newParent = getNewParent(targetElement, getCurrentLocation());
                if (newParent == null) {
                    return false;
                }
                // An element cannot go below itself.
                if (source.equals(newParent) || isAncestorOf(source, newParent)) {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * @return the dragged navigation element, or null when something else is dragged
     */
    private IAbstractNavigationElement getDraggedElement() {
        IStructuredSelection selection = DnDService.getSelection();
        if (selection == null || selection.size() != 1) {
            return null;
        }
        Object source = selection.getFirstElement();
        if (!(source instanceof IAbstractNavigationElement)) {
            return null;
        }
        return (IAbstractNavigationElement) source;
    }

    /**
     * Where the element goes among the children of newParent. The element is first taken out of
     * its old parent, so within the same parent the places behind it move up by one.
     */
    private int getNewIndex(IAbstractNavigationElement source, IAbstractNavigationElement target, INavigationPage newParent,
            int location) {
        int result;
        if (location == ViewerDropAdapter.LOCATION_ON || location == ViewerDropAdapter.LOCATION_NONE) {
            result = newParent.getChildList().size();
        } else if (location == ViewerDropAdapter.LOCATION_AFTER) {
            result = target.getIndex() + 1;
        } else {
            result = target.getIndex();
        }
        if (newParent.equals(source.getNavParent()) && source.getIndex() < result) {
            result--;
        }
        return result;
    }

    /**
     * Dropped on a page, the page is the new parent; dropped before or after an element, that
     * element's parent is. Null when there is no page to take the element.
     */
    private INavigationPage getNewParent(IAbstractNavigationElement target, int location) {
        if (location == ViewerDropAdapter.LOCATION_ON || location == ViewerDropAdapter.LOCATION_NONE) {
            if (target.isPage()) {
                return (INavigationPage) target;
            }
            return null;
        }
        return target.getNavParent();
    }

    private boolean isAncestorOf(IAbstractNavigationElement ancestor, IAbstractNavigationElement element) {
        for (Iterator<IAbstractNavigationElement> iterator = element.getParentIterator(); iterator.hasNext();) {
            if (ancestor.equals(iterator.next())) {
                return true;
            }
        }
        return false;
    }
}
