/*
 * Supplies the navigation tree's structure: a project input yields its root page and shortcuts as
 * top-level elements, and only navigation pages have children, gathered through
 * foreachNavigationElement. A list of deleted elements, shared with the caller, is merged into
 * those children. Each deleted element appears under its own navigation parent, and any ancestor
 * on the way to it is added under the listed parent so that the path stays expandable. Once an
 * entry has been listed under its direct parent, it is removed from the list.
 */
package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementHandler;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.project.IProject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class NavigationViewContentProvider implements ITreeContentProvider {

    /**
     * Shared with the caller and consumed: getChildren removes each entry once its direct parent
     * has listed it. Null means there are no deleted elements.
     */
    private final List<IAbstractNavigationElement> fDeletedElementsToDisplay;

    public NavigationViewContentProvider(List<IAbstractNavigationElement> deletedElements) {
        this.fDeletedElementsToDisplay = deletedElements;
    }

    @Override
    public void dispose() {

    }

    @Override
    public Object[] getChildren(Object parentElement) {
        IAbstractNavigationElement element = (IAbstractNavigationElement) parentElement;

        if (!(element instanceof INavigationPage)) {
            return new Object[0];
        }

        final ArrayList<IAbstractNavigationElement> list = new ArrayList<IAbstractNavigationElement>();

        INavigationPage navPage = (INavigationPage) element;
        navPage.foreachNavigationElement(new INavigationElementHandler() {

            @Override
            public void handleElement(IAbstractNavigationElement linkable) {
                list.add(linkable);
            }
        });

        addDeletedElements(list, element);

        Object[] result = new Object[list.size()];
        return list.toArray(result);
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // A null input gives an empty tree.
        if (inputElement == null) {
            return new Object[0];
        }

        IProject project = (IProject) inputElement;
        return new Object[]{project.getRootPage(), project.getShortcuts()};
    }

    @Override
    public Object getParent(Object element) {
        return ((IAbstractNavigationElement) element).getNavParent();
    }

    @Override
    public boolean hasChildren(Object element) {
        IAbstractNavigationElement navElement = (IAbstractNavigationElement) element;
        // Besides real children, an element counts as expandable when it is among the parents
        // yielded by any pending deleted element's getParentIterator.
        if (navElement.hasChildren()) {
            return true;
        }

        if (fDeletedElementsToDisplay == null) {
            return false;
        }

        for (IAbstractNavigationElement page : fDeletedElementsToDisplay) {
            for (Iterator<IAbstractNavigationElement> iterator = page.getParentIterator(); iterator.hasNext();) {
                IAbstractNavigationElement parent = iterator.next();
                if (navElement.equals(parent)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

    }

    private void addDeletedElements(ArrayList<IAbstractNavigationElement> result, IAbstractNavigationElement parent) {
        if (fDeletedElementsToDisplay == null) {
            return;
        }
        for (Iterator<IAbstractNavigationElement> iterator = fDeletedElementsToDisplay.iterator(); iterator.hasNext();) {
            IAbstractNavigationElement deletedElement = iterator.next();

            // For example, with a deleted D whose chain is D→C→B, getChildren(B) adds C through
            // addDeletedParents and keeps D in the list; getChildren(C) then adds D and drops it
            // from the list.
            if (!deletedElement.getNavParent().equals(parent)) {
                addDeletedParents(result, parent, deletedElement);
            } else {
                // The contains check avoids adding an element twice when the model still reports
                // it.
                if (!result.contains(deletedElement)) {
                    result.add(deletedElement);
                }
                iterator.remove();
            }
        }
    }

    private void addDeletedParents(ArrayList<IAbstractNavigationElement> result, IAbstractNavigationElement parent, IAbstractNavigationElement deletedElement) {
        IAbstractNavigationElement deletedParent = deletedElement;
        // Walks up the deleted element's chain until it finds an entry whose parent is the listed
        // parent, and adds that entry once. The walk ends at a null parent when the chain never
        // reaches the listed parent.
        while (deletedParent != null) {
            if (parent.equals(deletedParent.getNavParent())) {
                if (!result.contains(deletedParent)) {
                    result.add(deletedParent);
                }
                break;
            }
            deletedParent = deletedParent.getNavParent();
        }
    }
}
