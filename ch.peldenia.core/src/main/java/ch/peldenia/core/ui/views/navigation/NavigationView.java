/*
 * Shows the current project's navigation tree and keeps it in step with the model and the page
 * editor. Nothing is built in the constructor. A project-service listener builds the view on
 * project open: the first open creates controls, actions, listeners, the context menu and
 * drag-and-drop, and every open sets the project as input, subscribes to model notifications and
 * opens the first element's editor. Closing a project disposes those subscriptions and clears the
 * tree. Selecting a page opens its editor, activating a page editor selects its page in the tree,
 * and display() turns a search path into a selection followed by an editor or properties-dialog
 * step.
 */
package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IEntityRef;
import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.ITreeRenameContext;
import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationElementVisitor;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.INavigationPageContent;
import ch.peldenia.core.model.navigation.INavigationPoint;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.save.ISaveService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.interaction.services.action.ContextMenuFactory;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.editor.page.PageEditor;
import ch.peldenia.core.ui.views.editor.page.PageEditorInput;
import ch.peldenia.properties.IUndoLabelProvider;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.Disposables;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

import rx.Observable;

public class NavigationView extends AbstractPeldeniaPart implements IDisposable, ITreeRenameContext, IModifiablePeldeniaPart {

    /**
     * Identifies this part when its NAVIGATION part actions are bound, when the undo service is
     * asked for its context, and as the tag on the tree widget.
     */
    public static final String TYPE_ID = "navigation_view";

    /**
     * Owns the tree viewer, whose controls exist only after the first project open, as
     * isInitialized() reports.
     */
    private final NavigationViewPresentation fPresentation;
    /**
     * Holds the notification subscriptions made in addNotificationListener; they are disposed on
     * project close and in dispose().
     */
    private final Disposables fDisposables = new Disposables();

    private final IActionBars fBars;

    /**
     * Stays null until initializeUI first runs, so updateGlobalAction expects a project to have
     * been opened.
     */
    private List<IPeldeniaAction> fGlobalActions;

    /**
     * True while an inline rename is in progress; isEnabled then disables every action of the
     * view.
     */
    private boolean fRenameActive;

    private final IGlobalActionFactory fGlobalActionFactory;

    /**
     * Registered on the active workbench page in setUpUIListeners and removed again in dispose().
     */
    private IPartListener fPartListener;

    // ***************************************************************************
    // * Constructor(s)                                                          *
    // ***************************************************************************

    public NavigationView(IGlobalActionFactory globalActionFactory, IActionBars actionBars, Composite parent) {
        // Delegates with an empty removal list.
        this(globalActionFactory, actionBars, parent, new ArrayList<String>());
    }

    public NavigationView(IGlobalActionFactory globalActionFactory, IActionBars actionBars, Composite parent, List<String> elementsToRemove) {
        super(InteractionEnvironment.getGlobalActionContributor(), InteractionEnvironment.getPartActionContributor());

        this.fGlobalActionFactory = globalActionFactory;
        this.fBars = actionBars;
        this.fPresentation = new NavigationViewPresentation();
        // Each opened project triggers initializeUI with the parent passed to this constructor,
        // and each close clears the tree before the project goes away.
        InjectorProvider.getInstance(IProjectService.class).add(new IProjectServiceListener() {
            @Override
            public void postProjectOpened(IProject project) {

                initializeUI(project, parent);
            }

            @Override
            public void preProjectClosed() {
                clearUI();
            }
        });
    }

    // ***************************************************************************
    // * Public Methods                                                          *
    // ***************************************************************************

    public void display(IEntityRef ref, IPath path) {
        // Selects ref in the tree first, then reads the path from the front: an empty path only
        // runs its post action, a PageTitle segment opens the properties dialog,
        // NavigationPointContent stops, and NavigationPageContent leads into the page editor; any
        // other first segment fails the state assertion.
        Assert.assertParamNotNull(ref);

        // The cast means ref must itself be a navigation element.
        fPresentation.selectSilent((IAbstractNavigationElement) ref);

        if (path.isEmpty()) {
            path.executePostAction();
            return;
        }

        if (handlePageTitle(path)) {
            return;
        }

        if (path.peekSegment().getTypeId().equals("NavigationPointContent")) {
            return;
        }
        if (path.peekSegment().getTypeId().equals("NavigationPageContent")) {
            if (handleHeaderPic(path)) {
                return;
            }

            // The editor opens only after the header-image check, so an ImageUsage path shows the
            // properties dialog without opening the editor.
            PageEditor editor = editPage((INavigationPage) ref);
            // Two segments are stripped before the editor sees the path, this one and the next in
            // the call below. For example, [NavigationPageContent, X, Y] hands [Y] to the editor,
            // [NavigationPageContent, X] hands an empty path, and [NavigationPageContent] alone
            // only activates the center editor.
            path = path.removeFirstSegment();
            if (path.isEmpty()) {
                editor.setActiveContentEditor(PageEditor.CENTER_EDITOR);
                return;
            }
            editor.display(path.removeFirstSegment());
            return;
        }

        Assert.failState("unexpected path-segment: " + path.peekSegment());

    }

    @Override
    public void dispose() {
        // Subscriptions are released first; the part listener exists only once a project has been
        // opened, hence the null check.
        fDisposables.dispose();
        if (fPartListener != null) {
            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().removePartListener(fPartListener);
        }
    }

    public void editCurrentElement() {
        // Does nothing without a selection; otherwise the visitor picks what to open by the kind
        // of element.
        IAbstractNavigationElement selected = getSelectedElement();
        if (selected == null) {
            return;
        }
        // we have no editor for a root page such as page structure.

        selected.accept(new INavigationElementVisitor.SystemPageAdapter() {
            @Override
            public void visit(INavigationPoint navigationPoint) {
                // Navigation points have no editor part, so they get the properties dialog
                // instead.
                editNavigationPoint(navigationPoint);
            }

            @Override
            public void visitDetailPage(INavigationPage navigationPage) {

                editPage(navigationPage).setActiveContentEditor(PageEditor.CENTER_EDITOR);
            }

            @Override
            public void visitMainPage(INavigationPage navigationPage) {
                editPage(navigationPage).setActiveContentEditor(PageEditor.CENTER_EDITOR);
            }
        });
    }

    public IActionBars getActionBars() {
        return fBars;
    }

    public int getCurrentAggregate() {
        // Uses the id of the current project's root page as the aggregate id.
        return getProject().getRootPage().getId();
    }

    public List<IPeldeniaAction> getGlobalActions() {
        return fGlobalActions;
    }

    @Override
    public IPropertyDisplay getPropertyDialogDescription() {
        // A new description is built on each call, so the title, description and undo label
        // reflect the element selected at that moment.
        return new IPropertyDisplay() {
            @Override
            public PropertyDialogDescription getDialogDescription() {
                return new PropertyDialogDescription().setDescription(getPropertyDescription()).setShellTitle(getPropertyShellTitle())
                        .setUndoContexts(getUndoContext()).setDialogTitle(Messages.v9).setDialogSize(new Point(600, 880))
                        .setUndoLabelProvider(getUndoLabelProvider());
            }

            @Override
            public IPropertyProvider getPropertyProvider() {

                // Read at call time, so the dialog edits whatever is selected then.
                return getSelectedElement();
            }
        };
    }

    public IAbstractNavigationElement getSelectedElement() {
        // Takes the first element of the viewer's selection, which is null when nothing is
        // selected; the casts require the tree to hold only navigation elements.
        IStructuredSelection selection = (IStructuredSelection) fPresentation.getViewer().getSelection();
        return (IAbstractNavigationElement) selection.getFirstElement();
    }

    public IStructuredSelection getSelection() {
        return fPresentation.getSelection();
    }

    public Tree getTree() {
        return fPresentation.getViewer().getTree();
    }

    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    public IUndoContext getUndoContext() {
        // Looked up by TYPE_ID on each call; the same context is handed to drag-and-drop and to
        // the properties dialog.
        return InjectorProvider.getInstance(IUndoService.class).getContextForPart(TYPE_ID);
    }

    @Override
    public boolean isEnabled(IActionUpdate actionUpdate) {
        // A disposed tree or a running rename disables everything before NavigationActionsEnabler
        // looks at the action and the selection.
        if (fPresentation.isDisposed()) {
            return false;
        }
        if (fRenameActive) {
            return false;
        }

        return new NavigationActionsEnabler(actionUpdate, getSelection()).isEnabled();
    }

    public boolean isShowing(INavigationPage element) {
        // True only when the viewer currently holds a widget item for the page.
        if (fPresentation.getViewer().testFindItem(element) != null) {
            return true;
        }
        return false;
    }

    @Override
    public void renameActive(boolean value) {
        // Actions are recomputed right away so that the rename check in isEnabled takes effect.
        fRenameActive = value;
        updateAllActions(PartActionContributor.GroupName.NAVIGATION);
    }

    /**
     * The view's edit actions follow its selection even while another part's global actions are
     * bound, e.g. those of a page editor's outline that was opened for the selected page.
     */
    @Override
    public void updateGlobalAction() {
        super.updateGlobalAction();
        // Refreshes the view's own edit actions after the superclass update, so they reflect the
        // current tree selection.
        for (IPeldeniaAction action : fGlobalActions) {
            action.update();
        }
    }

    public void selectNoFocus(INavigationPage navigationPage) {
        fPresentation.selectSilent(navigationPage);
    }

    public void setFocus() {
        // Before the first project opens there is no tree to focus.
        if (!fPresentation.isInitialized()) {
            return;
        }
        fPresentation.setFocus();

        // unless the page editor is active, bring up the editor of the selected page
        IEditorPart activeEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        // With no editor open, nothing is reopened here.
        if (activeEditor == null) {
            return;
        }
        String activeEditorId = activeEditor.getSite().getId();
        if (activeEditorId.equals("ch.peldenia.pageEditor")) {
            return;
        }

        IAbstractNavigationElement selectedElement = fPresentation.getSelectedElement();
        // Only pages have a page editor; navigation points and an empty selection stop here.
        if (selectedElement == null || !selectedElement.isPage()) {
            return;
        }

        INavigationPage page = (INavigationPage) selectedElement;

        // The content comes from NavigationHelpers here, whereas editPage asks the page for the
        // current language's content.
        INavigationPageContent content = NavigationHelpers.getContent(page);
        PageEditorInput input = new PageEditorInput(content.getPage(), content);

        // The editor is opened later on the UI thread; openEditorAsync rechecks the state at that
        // point.
        openEditorAsync(input);
    }

    public Observable<IAbstractNavigationElement> whenSelectionChanged() {
        return fPresentation.whenSelectionChanged();
    }

    // ***************************************************************************
    // * Protected Methods                                                       *
    // ***************************************************************************

    protected String getPropertyShellTitle() {
        // Expects an element to be selected: a NavigationPage gets one title, and every other type
        // gets the other.
        if (getSelectedElement().getTypeId().equals("NavigationPage")) {
            return Messages.v12;
        }
        return Messages.v13;
    }

    // ***************************************************************************
    // * Private Methods and Subclasses                                          *
    // ***************************************************************************

    private void addNotificationListener(IProject project) {
        // Runs on every project open. Subscriptions are collected in fDisposables and released
        // together when the project closes or the view is disposed.
        final INotificationService navPageNotify = InjectorProvider.getInstance(INotificationService.class);
        // A single listener instance serves both NavigationPageContent and Page events.
        final IChangeListener navPageListener = getNavigationPageNameChangeListener();
        final IChangeListener navPointListener = getNavigationPointNameChangeListener();
        fDisposables.add(navPageNotify.add("NavigationPointContent", navPointListener));
        fDisposables.add(navPageNotify.add("NavigationPageContent", navPageListener));
        fDisposables.add(navPageNotify.add("Page", navPageListener));
        // This subscription acts only on batched events; its single-event callback is empty.
        fDisposables.add(navPageNotify.add("NavigationPage", new IChangeListener() {

            @Override
            public void changed(ChangeEvent event) {
            }

            @Override
            public void changed(IEventMap events) {
                // Captured before the refresh so that a selection that did not move is not set
                // again.
                ISelection currentSelection = getSelection();
                ISelection newSelection = null;

                for (ChangeEvent event : events) {
                    // The last added or removed element in the batch wins. For example,
                    // [ElementAdded A, TitleChanged, ElementRemoved B] yields a selection of B's
                    // info, and a batch with neither event type keeps newSelection null.
                    ISelection sugestedSelection = updateView(event);
                    newSelection = sugestedSelection == null ? newSelection : sugestedSelection;
                }
                updateAllActions(PartActionContributor.GroupName.NAVIGATION);
                // A full refresh, since additions and removals can change structure anywhere in
                // the tree.
                fPresentation.getViewer().refresh();

                if (newSelection == null || currentSelection.equals(newSelection)) {
                    return;
                }

                fPresentation.getViewer().setSelection(newSelection);
                // Expands the newly selected element one level so that its children are visible.
                fPresentation.getViewer().expandToLevel(getSelectedElement(), 1);
            }

            private StructuredSelection updateView(ChangeEvent event) {
                // Removals and additions are treated alike: both suggest the event's info as the
                // new selection.
                if (event.isEventTypeOf("ElementRemoved")) {
                    return new StructuredSelection(event.getInfo());
                }
                if (event.isEventTypeOf("ElementAdded")) {
                    return new StructuredSelection(event.getInfo());
                }
                return null;
            }
        }));
    }

    private void clearUI() {
        // Subscriptions are released before the tree is cleared, so model events arriving
        // afterwards no longer reach the emptied viewer.
        fDisposables.dispose();
        fPresentation.clear();
    }

    private void createMenu() {
        // The listener runs each time the menu is shown, so the menu is rebuilt from the current
        // action state every time.
        MenuManager menuMgr = ContextMenuFactory.createManager(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager mgr) {
                // The tree's own global actions fill the menu, also where a page editor's outline bound
                // its actions after the tree's.
                bindGlobalActions();
                // Part actions of the NAVIGATION group come first, then the global ones.
                InteractionEnvironment.getPartActionContributor().fillMenu(PartActionContributor.GroupName.NAVIGATION, mgr, false);
                InteractionEnvironment.getGlobalActionContributor().fillMenu(mgr, false);
            }
        });

        Menu menu = menuMgr.createContextMenu(fPresentation.getViewer().getControl());
        fPresentation.getViewer().getControl().setMenu(menu);
    }

    private void editNavigationPoint(INavigationPoint navigationPoint) {
        ShowPropertiesDialogAction.execute();
    }

    private PageEditor editPage(INavigationPage navigationPage) {
        // Uses the page's content for the current language; that content and its page form the
        // editor input.
        INavigationPageContent content = navigationPage.getContentForCurrentLanguage();

        IPage page = content.getPage();

        PageEditorInput input = new PageEditorInput(page, content);
        IEditorPart editor = PeldeniaWorkbench.openEditor(input, "ch.peldenia.pageEditor", false);

        // Returns null if the opened part is not a PageEditor; in that case no image is set.
        if (!(editor instanceof PageEditor)) {
            return null;
        }

        PageEditor result = (PageEditor) editor;

        // PageIconProvider visits the page to choose the image key that becomes the editor's part
        // image.
        PageIconProvider provider = new PageIconProvider();
        navigationPage.accept(provider);

        result.setPartImage(ApplicationPlugin.getImage(provider.getImage()));
        return result;
    }

    private IChangeListener getNavigationPageNameChangeListener() {
        return new IChangeListener() {

            @Override
            public void changed(ChangeEvent event) {
                // Title and ShowInNav changes call update, which relabels the owning navigation
                // page without touching its children. Enabling or disabling content calls refresh,
                // which rebuilds that page's subtree and its labels.
                if (event.isEventTypeOf("ShowInNavchanged") || event.isEventTypeOf("TitleChanged")) {
                    INavigationPage parent = NavigationHelpers.getNavigationPage(event.getSource());
                    fPresentation.getViewer().update(parent, null);
                } else if (event.isEventTypeOf("pageContentEnabled") || event.isEventTypeOf("pageContentDisabled")) {
                    INavigationPage parent = NavigationHelpers.getNavigationPage(event.getSource());
                    fPresentation.getViewer().refresh(parent, true);
                }
            }

            @Override
            public void changed(IEventMap events) {
            }

        };
    }

    private IChangeListener getNavigationPointNameChangeListener() {
        return new IChangeListener() {
            @Override
            public void changed(ChangeEvent event) {
                if (event.getEventType().equals("TitleChanged")) {
                    // The title belongs to the point's content, and the repository registry yields
                    // its parent. That parent must be a NavigationPoint for the label update to
                    // hit a tree element.
                    IEntity navPoint = InjectorProvider.getInstance(IRepoRegistry.class).getParent(event.getSource());
                    Assert.assertState(navPoint.getTypeId().equals("NavigationPoint"), "Unexpected parent: " + navPoint.getTypeId());
                    fPresentation.getViewer().update(navPoint, null);
                }
            }

            @Override
            public void changed(IEventMap events) {
            }

        };
    }

    private IProject getProject() {
        return InjectorProvider.getInstance(IProjectService.class).getCurrentProject();
    }

    private String getPropertyDescription() {
        if (getSelectedElement().getTypeId().equals("NavigationPage")) {
            return Messages.v10;
        }
        return Messages.v11;
    }

    private IUndoLabelProvider getUndoLabelProvider() {
        return new IUndoLabelProvider() {

            @Override
            public String getLabel() {
                // Computed when the undo label is requested, so it names the element selected at
                // that time.
                return Messages.p132 + getSelectedElement().getLabel();
            }
        };
    }

    private boolean handleHeaderPic(IPath path) {
        // Looks ahead with peekSegment(2) while the NavigationPageContent segment is still first;
        // only an ImageUsage there diverts the path to the properties dialog.
        IEntityRef current = path.peekSegment(2);
        if (current == null) {
            return false;
        }

        if (!current.getTypeId().equals("ImageUsage")) {
            return false;
        }

        // Opens the properties dialog with argument 3 and tells display() that the path is
        // handled.
        ShowPropertiesDialogAction.execute(3);
        return true;
    }

    private boolean handlePageTitle(IPath path) {
        // Returns false for an empty path or any other segment type, so display() continues.
        IEntityRef current = path.peekSegment();

        if (current == null) {
            return false;
        }

        if (!current.getTypeId().equals("PageTitle")) {
            return false;
        }

        ShowPropertiesDialogAction.execute(0);
        return true;
    }

    private void initializeUI(IProject project, Composite parent) {
        // Redraw of the first shell is switched off while the tree is rebuilt and the first editor
        // opens. The finally block switches it back on even when a step throws, and at least one
        // shell must exist.
        Display.getDefault().getShells()[0].setRedraw(false);
        try {
            // Controls, actions, listeners, the menu and drag-and-drop are created once for the
            // view's lifetime; everything after this block repeats on each project open.
            if (!fPresentation.isInitialized()) {
                fPresentation.createPartControl(parent, null);
                fGlobalActions = fGlobalActionFactory.create();
                bindPartActions(PartActionContributor.GroupName.NAVIGATION, TYPE_ID, this);
                setUpUIListeners();
                createMenu();
                new DndSupport(fPresentation.getViewer(), getUndoContext());
                Tagger.tag(fPresentation.getViewer().getTree(), TYPE_ID);

            }
            // Each project open resets the input and subscribes again, because clearUI disposed
            // the previous subscriptions.
            fPresentation.getViewer().setInput(project);
            addNotificationListener(project);
            fPresentation.getViewer().expandToLevel(2);
            fPresentation.getViewer().scrollUp(0, 0);
            // Selecting the first element and editing it opens an editor right after a project
            // opens.
            fPresentation.selectFirstElement();
            editCurrentElement();

            activated();
            fPresentation.setFocus(); // editing the content moves the focus to the editor,
            // so take it back.
        } finally {
            Display.getDefault().getShells()[0].setRedraw(true);
        }

    }

    private void openEditorAsync(final PageEditorInput input) {
        Display.getDefault().asyncExec(new Runnable() {

            @Override
            public void run() {
                // When this runs, the workbench may be shutting down or the tree may be disposed,
                // so both are checked first.
                if (PlatformUI.getWorkbench().isClosing()) {
                    return;
                }
                if (fPresentation.isDisposed()) {
                    return;
                }

                // An editor already open for the input is only raised. Otherwise the selection is
                // read again, since it may have changed in the meantime, and a selected page is
                // opened through editCurrentElement.
                boolean success = PeldeniaWorkbench.bringEditorToTop("ch.peldenia.pageEditor", input);
                if (success) {
                    return;
                }

                IAbstractNavigationElement selectedElement = getSelectedElement();
                if (!(selectedElement instanceof INavigationPage)) {
                    return;
                }
                editCurrentElement();

            }
        });
    }

    private void setUpUIListeners() {
        fPresentation.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                // Keeps action enablement in step with every selection change of the viewer.
                updateAllActions(PartActionContributor.GroupName.NAVIGATION);
            }
        });

        fPresentation.addSelectionChangeListener(new INavigationSelectionChangeListener() {
            @Override
            public void selectionChanged(IAbstractNavigationElement linkable) {
                // The current editor is saved before the next page's editor opens.
                InjectorProvider.getInstance(ISaveService.class).saveCurrentEditor();
                IAbstractNavigationElement selection = getSelectedElement();
                if (selection == null) {
                    return;
                }
                if (getSelectedElement().isPage()) {
                    editCurrentElement();
                }

            }
        });

        fPresentation.getViewer().getTree().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDoubleClick(MouseEvent e) {
                // A double-click anywhere on the tree opens the properties dialog.
                ShowPropertiesDialogAction.execute();
            }
        });

        fPartListener = new IPartListener() {

            @Override
            public void partActivated(IWorkbenchPart part) {
                // Activating the navigation view itself runs activated(). Activating a page editor
                // instead selects its active content's navigation page through selectNoFocus and
                // recomputes the actions.
                if (part.getSite().getId().equals("ch.peldenia.navigation.view")) {
                    activated();
                } else if (part instanceof PageEditor) {
                    IPageContent content = ((PageEditor) part).getActiveContentEditor().getContent();

                    INavigationPage navigationPage = NavigationHelpers.getNavigationPage(content);
                    selectNoFocus(navigationPage);
                    updateAllActions(PartActionContributor.GroupName.NAVIGATION);
                }
            }

            @Override
            public void partBroughtToTop(IWorkbenchPart part) {
            }

            @Override
            public void partClosed(IWorkbenchPart part) {
            }

            @Override
            public void partDeactivated(IWorkbenchPart part) {
            }

            @Override
            public void partOpened(IWorkbenchPart part) {
            }
        };
        // Added to the workbench page that is active at setup time.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().addPartListener(fPartListener);
    }
}
