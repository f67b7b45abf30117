/*
 * Ties the resource view's UI to the project lifecycle. The constructor registers a
 * project-service listener: when a project opens it builds a fresh ResourceViewUi in the saved
 * parent, and before a project closes it disposes that UI. The registration is released when the
 * parent composite is disposed. Until the first project opens, fUi stays null. Global actions are
 * handed out as a list, and enablement queries for them are routed by action id to whichever UI is
 * current.
 */
package ch.peldenia.core.ui.views.resource;

import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.resource.actions.RemoveGlobalResourceAction;
import ch.peldenia.core.ui.views.resource.element.IMediaElement;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;

public class ResourcePeldeniaPart extends AbstractPeldeniaPart implements IModifiablePeldeniaPart {

    public static final String ID = "ch.peldenia.resource.view";

    public static final String RESOURCE_VIEW_TREE = "ResourceViewTree";

    /**
     * Hosting view; supplies the site for global actions and the action bars.
     */
    private final ResourceViewPart fViewPart;

    /**
     * Created once in the constructor, so every getGlobalActions list shares this instance, while
     * undo, redo and show-properties are built anew on each call.
     */
    private final IPeldeniaAction fRemoveResourceAction;

    /**
     * Null until postProjectOpened first runs; replaced on every later project open.
     */
    private ResourceViewUi fUi;

    /**
     * Kept because the UI is not built here but later, from the project listener.
     */
    private final Composite fParent;

    public ResourcePeldeniaPart(ResourceViewPart viewPart, Composite parent) {
        fViewPart = viewPart;
        fParent = parent;
        // Only registers callbacks; no UI exists until a project is opened.
        addListener();

        fRemoveResourceAction = new RemoveGlobalResourceAction();
    }

    /**
     * Called by ResourceViewPart asynchronously after this view loses activation, to recompute the
     * enablement of the UI's own actions.
     */
    public void deactivated() {
        fUi.updateActions();
    }

    @Override
    public IActionBars getActionBars() {
        return fViewPart.getViewSite().getActionBars();
    }

    @Override
    public List<IPeldeniaAction> getGlobalActions() {
        // The part ID used here is the same string as ResourceViewPart.ID used in getUndoContext,
        // so both resolve the same undo context.
        IUndoContext context = InjectorProvider.getInstance(IUndoService.class).getContextForPart(ID);
        GlobalActions globalActions = new GlobalActions(context, fViewPart.getSite());

        List<IPeldeniaAction> result = new ArrayList<IPeldeniaAction>();
        result.add(globalActions.undo);
        result.add(globalActions.redo);
        result.add(globalActions.showProperties);
        result.add(fRemoveResourceAction);
        return result;
    }

    @Override
    public IPropertyDisplay getPropertyDialogDescription() {
        return fUi.getPropertyDialogDescription();
    }

    public ResourceViewUi getResourceViewUi() {
        return fUi;
    }

    public List<IProjectResource> getSelectedResources() {
        return fUi.getSelectedResources();
    }

    @Override
    public IUndoContext getUndoContext() {
        return InjectorProvider.getInstance(IUndoService.class).getContextForPart(ResourceViewPart.ID);
    }

    @Override
    public boolean isEnabled(IActionUpdate actionUpdate) {
        // Only two action ids are recognised and any other id reports disabled; the remove check
        // also lets the UI rewrite the action's text and tooltip.
        if (actionUpdate.getId().equals("RemoveResourceGlobalAction")) {
            return fUi.enableRemoveAction(actionUpdate);
        }
        if (actionUpdate.getId().equals("ShowPropertiesDialogAction")) {
            return fUi.enableShowPropertiesAction();
        }
        return false;
    }

    private void addListener() {
        final IDisposable registration = InjectorProvider.getInstance(IProjectService.class).add(new IProjectServiceListener() {

            @Override
            public void postProjectOpened(IProject project) {
                // Each opened project gets a new UI; createUi replaces any previous one.
                createUi(fParent);
            }

            @Override
            public void preProjectClosed() {
                // A close that arrives before any project was opened finds no UI and does nothing.
                if (fUi == null) {
                    return;
                }
                fUi.dispose();
            }
        });
        // The listener goes with the view, so a closed view is neither kept nor rebuilt.
        fParent.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                registration.dispose();
            }
        });
    }

    private void createUi(Composite parent) {
        if (fUi != null) {
            fUi.dispose();
        }
        fUi = new ResourceViewUi(parent, SelectionMode.multi, true);
        // Tags the tree with RESOURCE_VIEW_TREE so it can be located under that name.
        Tagger.tag(fUi.getTree(), RESOURCE_VIEW_TREE);
        fUi.allowPropertyDialogs();

        ParagraphEditorUtil.addActivationListener(fUi, this);

        // The UI is added after the parent was first laid out, so the parent must lay out again
        // for the new composite to get a size.
        parent.layout();

        // All five display events lead to updateGlobalAction, so global actions are re-evaluated
        // on any category, image or focus change.
        fUi.add(new IResourceDisplayListener() {

            @Override
            public void categorySelected(ICategory category) {
                updateGlobalAction();
            }

            @Override
            public void focusChanged() {
                updateGlobalAction();
            }

            @Override
            public void imageDoubleClicked(IMediaElement wrapper) {
                updateGlobalAction();

            }

            @Override
            public void imageSelected(IMediaElement wrapper) {
                updateGlobalAction();
            }

            @Override
            public void noImageSelected() {
                updateGlobalAction();
            }
        });

        // The listeners attached above are already in place when initialization runs.
        fUi.initialize();
    }

}
