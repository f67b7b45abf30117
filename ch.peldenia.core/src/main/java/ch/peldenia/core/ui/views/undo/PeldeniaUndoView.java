/*
 * Shows the undo history of the modifiable part that was activated most recently, and points the
 * global undo and redo actions at that part's undo context. createControl builds an UndoDisplay
 * and registers a part listener and a project listener with the injected services. When a
 * modifiable part is activated, fCurrent, the display and both action handlers switch to that
 * part's context. Closing a project resets the display and clears fCurrent. activate and
 * deactivate switch the display on or off and refresh or disable the actions.
 */
package ch.peldenia.core.ui.views.undo;

import ch.peldenia.core.model.paragraph.ParagraphEditorUtil;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.core.ui.views.IPeldeniaPartListener;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.util.model.dispose.Disposables;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.UndoContext;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.operations.OperationHistoryActionHandler;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;

public class PeldeniaUndoView extends AbstractPeldeniaPart {

	/**
	 * The part whose undo context the display and actions follow; null before the first accepted
	 * activation and again after preProjectClosed.
	 */
	protected IModifiablePeldeniaPart fCurrent;
	private UndoDisplay fDisplay;
	private GlobalActions fActions;
	/**
	 * Holds the registrations returned by the UI and project services so that dispose can release
	 * both at once.
	 */
	private final Disposables fListeners = new Disposables();

	public void activate() {
		// After the display is reactivated, both handlers refresh their label and enabled state
		// against the context they were last given.
		fDisplay.activate();
		((UndoActionHandler) getInitializedGlobalActions().undo.getEclipseAction()).update();
		((RedoActionHandler) getInitializedGlobalActions().redo.getEclipseAction()).update();
	}

	/**
	 * This method is called when creating the view. We are setting up all
	 * dependency injection stuff here.
	 */
	public void createControl(final Composite parent) {
		// The display sits in its own FillLayout composite so that it fills the whole view.
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		fDisplay = new UndoDisplay(composite);

		final IUiService lUiService = InjectorProvider.getInstance(IUiService.class);
		fListeners.add(lUiService.addPeldeniaPartListener(new IPeldeniaPartListener() {
			@Override
			public void activated(final IPeldeniaPart pSource) {
				// Activating the undo view itself must not move it away from the part it is
				// showing.
				if (pSource == PeldeniaUndoView.this) {
					return;
				}
				if (!(pSource instanceof IModifiablePeldeniaPart)) {
					return;
				}
				// Re-activating the part already shown changes nothing.
				if (pSource.equals(fCurrent)) {
					return;
				}
				final IModifiablePeldeniaPart lPart = (IModifiablePeldeniaPart) pSource;
				// A part without an undo context is rejected before fCurrent changes, so the view
				// keeps following the previous part.
				if (lPart.getUndoContext() == null) {
					throw new IllegalArgumentException("no undo context were specified: " + lPart);
				}
				// fCurrent must be assigned first, because setActionUndoContext reads the context
				// from it.
				fCurrent = lPart;
				fDisplay.setUndoContext(fCurrent.getUndoContext());
				setActionUndoContext();
			}

		}));
		final IProjectService lProjectService = InjectorProvider.getInstance(IProjectService.class);
		fListeners.add(lProjectService.add(new IProjectServiceListener() {

			@Override
			public void postProjectOpened(final IProject pProject) {
			}

			@Override
			public void preProjectClosed() {
				// Once fCurrent is cleared, pSource.equals(null) is false, so the next activation
				// of that same part is picked up again.
				fDisplay.reset();
				fCurrent = null;
			}

		}));
		ParagraphEditorUtil.addActivationListener(fDisplay.getControl(), this);
	}

	/**
	 * Removes the listeners that createControl registered on the services.
	 */
	public void dispose() {
		fListeners.dispose();
	}

	public void deactivate() {

		fDisplay.deactivate();
		// Outside this view the undo and redo actions stay disabled instead of acting on the last
		// context.
		getInitializedGlobalActions().undo.setEnabled(false);
		getInitializedGlobalActions().redo.setEnabled(false);

	}

	@Override
	public IActionBars getActionBars() {
		return getSite().getActionBars();
	}

	@Override
	public List<IPeldeniaAction> getGlobalActions() {
		// Capacity 2: exactly the undo and redo actions.
		final List<IPeldeniaAction> actions = new ArrayList<IPeldeniaAction>(2);
		actions.add(getInitializedGlobalActions().undo);
		actions.add(getInitializedGlobalActions().redo);
		return actions;
	}

	public IPropertyDisplay getPropertyDialogDescription() {
		return null;
	}

	/**
	 * Changes only the display; fCurrent and the action handlers keep their context.
	 */
	public void setUndoContext(final IUndoContext pContext) {
		fDisplay.setUndoContext(pContext);
	}

	/**
	 * Requires fCurrent to be non-null. Both Eclipse actions are cast to
	 * OperationHistoryActionHandler so their context can be replaced.
	 */
	protected void setActionUndoContext() {
		final IAction lUndoAction = getInitializedGlobalActions().undo.getEclipseAction();
		final OperationHistoryActionHandler lUndoActionHandler = (OperationHistoryActionHandler) lUndoAction;
		lUndoActionHandler.setContext(fCurrent.getUndoContext());
		final IAction lRedoAction = getInitializedGlobalActions().redo.getEclipseAction();
		final OperationHistoryActionHandler lRedoActionHandler = (OperationHistoryActionHandler) lRedoAction;
		lRedoActionHandler.setContext(fCurrent.getUndoContext());
	}

	/**
	 * Created once, on first use, with a fresh UndoContext and this view's site. Later calls
	 * return the same instance.
	 */
	private GlobalActions getInitializedGlobalActions() {
		if (fActions == null) {
			fActions = new GlobalActions(new UndoContext(), getSite());
		}
		return fActions;
	}

	private IViewSite getSite() {
		// Finds this view by its id on the active page of the active workbench window, so that
		// window, that page and the open view must all exist.
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView("ch.peldenia.core.undoViewPartId").getViewSite();
	}

}
