package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.repository.navigation.page.content.INavigationPageContentRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The page tree of the current project: the root page and the shortcuts with their children. It is
 * used by the navigation view and by the dialogs that choose a page. Selection changes made by the
 * user or by select are reported to the listeners; selectSilent changes the selection without
 * telling them.
 */
public class NavigationViewPresentation {

    private final ListenerList<INavigationSelectionChangeListener> fListeners = new ListenerList<INavigationSelectionChangeListener>();
    private final PublishSubject<IAbstractNavigationElement> fSelectionSubject = PublishSubject.create();
    private List<IAbstractNavigationElement> fDeletedPages;
    private TreeViewer fViewer;
    private boolean fSilent;

    /**
     * Labels an element with its name and the icon of its kind.
     */
    private static final class NavigationLabelProvider extends LabelProvider {

        @Override
        public Image getImage(Object element) {
            PageIconProvider provider = ((IAbstractNavigationElement) element).accept(new PageIconProvider());
            if (provider.getImage() == null) {
                return null;
            }
            return ApplicationPlugin.getImage(provider.getImage());
        }

        @Override
        public String getText(Object element) {
            return ((IAbstractNavigationElement) element).asName().getName();
        }
    }

    public IDisposable addSelectionChangeListener(INavigationSelectionChangeListener listener) {
        return fListeners.add(listener);
    }

    /**
     * Empties the tree, for instance before its project closes.
     */
    public void clear() {
        if (isDisposed()) {
            return;
        }
        fViewer.setInput(null);
    }

    /**
     * Builds the tree. A given tree is used as it is; any other composite gets a new tree. When a
     * project is open, the tree shows it at once.
     * 
     * @param filter
     *            decides which elements are shown, may be null
     */
    public void createPartControl(Composite parent, ViewerFilter filter) {
        if (parent instanceof Tree) {
            fViewer = new TreeViewer((Tree) parent);
        } else {
            fViewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
            // The tree may be built after the parent was laid out, for instance when the first
            // project opens.
            parent.layout();
        }
        fViewer.setContentProvider(new NavigationViewContentProvider(fDeletedPages));
        fViewer.setLabelProvider(new NavigationLabelProvider());
        if (filter != null) {
            fViewer.addFilter(filter);
        }
        fViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IAbstractNavigationElement element = getSelectedElement();
                if (element != null) {
                    fSelectionSubject.onNext(element);
                }
                if (fSilent) {
                    return;
                }
                for (INavigationSelectionChangeListener listener : fListeners) {
                    listener.selectionChanged(element);
                }
            }
        });

        IProject project = InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
        if (project != null) {
            fViewer.setInput(project);
            fViewer.expandToLevel(2);
        }
    }

    public IAbstractNavigationElement getSelectedElement() {
        return (IAbstractNavigationElement) getSelection().getFirstElement();
    }

    public IStructuredSelection getSelection() {
        return (IStructuredSelection) fViewer.getSelection();
    }

    public TreeViewer getViewer() {
        return fViewer;
    }

    /**
     * A presentation whose tree was not built yet counts as disposed.
     */
    public boolean isDisposed() {
        return fViewer == null || fViewer.getControl().isDisposed();
    }

    public boolean isInitialized() {
        return fViewer != null;
    }

    /**
     * Selects and reveals the element; null clears the selection.
     */
    public void select(IAbstractNavigationElement element) {
        if (element == null) {
            fViewer.setSelection(StructuredSelection.EMPTY);
            return;
        }
        fViewer.setSelection(new StructuredSelection(element), true);
    }

    /**
     * Selects the page of the navigation page content with the given id. An unknown id leaves the
     * selection as it is.
     */
    public void selectByNavPageContent(int navigationPageContentId) {
        INavigationPageContentRepo repo = (INavigationPageContentRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
                "NavigationPageContent"); //$NON-NLS-1$
        INavigationPageContent content = repo.get(navigationPageContentId);
        if (content == null) {
            return;
        }
        select(content.getNavigationPage());
    }

    /**
     * Selects the first element the tree shows.
     */
    public void selectFirstElement() {
        Tree tree = fViewer.getTree();
        if (tree.getItemCount() == 0) {
            select(null);
            return;
        }
        select((IAbstractNavigationElement) tree.getItem(0).getData());
    }

    /**
     * Selects the element without telling the selection listeners.
     */
    public void selectSilent(IAbstractNavigationElement element) {
        fSilent = true;
        try {
            select(element);
        } finally {
            fSilent = false;
        }
    }

    /**
     * Deleted pages that are still to be shown, each under its old parent. Must be set before
     * createPartControl.
     */
    public void setDeletedPages(List<IAbstractNavigationElement> deletedPages) {
        fDeletedPages = deletedPages;
    }

    public void setFocus() {
        fViewer.getControl().setFocus();
    }

    /**
     * Emits the selected element on every selection change, silent ones included. An emptied
     * selection emits nothing.
     */
    public Observable<IAbstractNavigationElement> whenSelectionChanged() {
        return fSelectionSubject;
    }
}
