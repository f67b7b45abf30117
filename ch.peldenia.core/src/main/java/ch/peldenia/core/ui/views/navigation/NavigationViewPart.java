/*
 * A workbench view part that builds a NavigationView when its control is created and passes
 * selection, editing, focus and selection events through to it. The part supplies the navigation
 * view with this site's action bars and a factory for the view's global actions. That factory
 * builds undo and redo in the navigation view's undo context, followed by the clipboard, move,
 * remove, rename and properties actions. Every delegating method except dispose expects
 * createPartControl to have run first.
 */
package ch.peldenia.core.ui.views.navigation;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;
import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.PeldeniaActionSeperator;
import ch.peldenia.core.ui.actions.RenameAction;
import ch.peldenia.core.ui.actions.navigator.CopyNavElementAction;
import ch.peldenia.core.ui.actions.navigator.CutNavElementAction;
import ch.peldenia.core.ui.actions.navigator.MoveNavElementAction;
import ch.peldenia.core.ui.actions.navigator.PasteNavElementAction;
import ch.peldenia.core.ui.actions.navigator.RemoveNavigationElementAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

import rx.Observable;

/**
 * The workbench view that hosts the {@link NavigationView}, the page tree of the open project.
 */
public class NavigationViewPart extends ViewPart {

    public static final String ID = "ch.peldenia.navigation.view"; //$NON-NLS-1$

    /**
     * Null until createPartControl assigns it, which is why only dispose checks for null.
     */
    private NavigationView fNavView;

    @Override
    public void createPartControl(Composite parent) {
        // The factory is built before the view exists, but its create method reads fNavView only
        // when it is called, not when the factory is made.
        fNavView = new NavigationView(createGlobalActionFactory(), getViewSite().getActionBars(), parent);
    }

    @Override
    public void dispose() {
        // dispose may be called on a part whose control was never created, so the view can still
        // be null here.
        if (fNavView != null) {
            fNavView.dispose();
        }
        // The navigation view is disposed before the part releases its own resources through
        // super.
        super.dispose();
    }

    /**
     * Opens the editor of the selected element.
     */
    public void editCurrentNavigationPage() {
        fNavView.editCurrentElement();
    }

    /**
     * @return the selected element, null when nothing is selected
     */
    public IAbstractNavigationElement getCurrentNavigationElement() {
        return fNavView.getSelectedElement();
    }

    public NavigationView getNavView() {
        return fNavView;
    }

    /**
     * Selects the page in the tree without opening its editor or taking the focus.
     */
    public void selectNavigationElement(INavigationPage navigationPage) {
        fNavView.selectNoFocus(navigationPage);
    }

    @Override
    public void setFocus() {
        fNavView.setFocus();
    }

    /**
     * Subscribers receive the selected element from the navigation view's stream each time the
     * selection changes.
     */
    public Observable<IAbstractNavigationElement> whenSelectionChanged() {
        return fNavView.whenSelectionChanged();
    }

    /**
     * The undo and redo handlers work in the navigation view's undo context, as do the edit actions
     * on the selected elements.
     */
    private IGlobalActionFactory createGlobalActionFactory() {
        return new IGlobalActionFactory() {
            @Override
            public List<IPeldeniaAction> create() {
                // A new GlobalActions is built on each call, tied to the navigation view's undo
                // context and this part's site, so undo and redo act on the changes made in this
                // view.
                GlobalActions globalActions = new GlobalActions(fNavView.getUndoContext(), getSite());
                List<IPeldeniaAction> result = new ArrayList<IPeldeniaAction>();
                result.add(globalActions.undo);
                result.add(globalActions.redo);
                // The list order together with the separators' position hints groups the entries:
                // undo and redo, then cut, copy and paste, then the two move actions, then remove
                // and rename, then properties.
                result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.CENTER));
                result.add(new CutNavElementAction());
                result.add(new CopyNavElementAction());
                result.add(new PasteNavElementAction());
                result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.CENTER));
                // The two move actions differ only in the boolean passed to their constructor.
                result.add(new MoveNavElementAction(true));
                result.add(new MoveNavElementAction(false));
                result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.BOTTOM));
                result.add(new RemoveNavigationElementAction());
                result.add(new RenameAction<NavigationView>());
                result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.BOTTOM));
                result.add(globalActions.showProperties);
                // Each call returns a new list holding new action instances.
                return result;
            }
        };
    }
}
