/*
 * Builds and runs an editor for one page content, laid out as a three-column SWT grid: a paragraph
 * outline, a 5-pixel spacer, then a paragraph editor composite. The outline drives the editor.
 * Selecting a paragraph shows it in the editor composite and sends its id to the preview service,
 * and an empty outline refreshes the toolbar and the editor. createPartControl must run before any
 * method that touches the outline or the editor composite. The editor site must be set before the
 * outline asks its context for the site, the action bars or the global actions. Saving goes
 * through the editor composite, and this class never reports itself dirty.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.page.IPageContent;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.preview.IPreviewService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.PeldeniaActionSeperator;
import ch.peldenia.core.ui.actions.outline.CopyParagraphAction;
import ch.peldenia.core.ui.actions.outline.CutParagraphAction;
import ch.peldenia.core.ui.actions.outline.MoveParagraphDownAction;
import ch.peldenia.core.ui.actions.outline.MoveParagraphUpAction;
import ch.peldenia.core.ui.actions.outline.PasteParagraphAction;
import ch.peldenia.core.ui.actions.outline.RemoveParagraphAction;
import ch.peldenia.core.ui.actions.outline.RenameParagraphAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;

/**
 * The ContentEditor represents an GUI container which displays and edits ParagraphProxy through different editors.
 * 
 */
public final class ContentEditor {

	/**
	 * Root grid composite; it stays null until createContent runs.
	 */
	private Composite fForm;
	private final IPageContent fContent;
	/**
	 * The outline and the editor composite are both created in createContent, and most public
	 * methods read them, so those methods need createPartControl to have run first.
	 */
	private IParagraphOutline fParagraphOutline;
	private ParagraphEditorComposite fParagraphEditorComposite;
	private IEditorSite fSite;

	public ContentEditor(IPageContent aContent) {
		this.fContent = aContent;
	}

	/**
	 * Needs createPartControl to have run, since the outline does not exist before that.
	 */
	public IDisposable addParagraphChangedListener(IParagraphViewChangeListener aChangeListener) {
		return fParagraphOutline.addSelectionChangeListener(aChangeListener);
	}

	public void createPartControl(Composite aParent) {
		createContent(aParent);
	}

	/**
	 * Displays the element at the given path in the paragraph editors.
	 * 
	 * @param aPath
	 */
	public void display(IPath aPath) {
		// Removes the first segment of the path and passes the rest to the editor composite.
		fParagraphEditorComposite.display(aPath.removeFirstSegment());
	}

	/**
	 * Disposes the outline and the editor composite before the form that holds their widgets; the
	 * outline field is cleared afterwards.
	 */
	public void dispose() {
		if (fParagraphOutline != null) {
			fParagraphOutline.dispose();
		}
		fParagraphOutline = null;
		fParagraphEditorComposite.dispose();
		if (fForm != null) {
			fForm.dispose();
		}
	}

	/**
	 * Does nothing; unsaved paragraphs are saved through saveNotification instead.
	 */
	public void doSave(IProgressMonitor aMonitor) {
	}

	public void doSaveAs() {
	}

	public void forceFocusOnOutlineAndBindGlobalActions() {
		fParagraphOutline.forceFocus();
		fParagraphOutline.bindGlobalActions();
	}

	public IPageContent getContent() {
		return fContent;
	}

	public int getContentAggregateId() {
		return getContent().getId();
	}

	public Composite getControl() {
		return fForm;
	}

	public IParagraphProxy getSelectedOutlineElement() {
		return fParagraphOutline.getSelectedElement();
	}

	/**
	 * Always false, like isSaveAsAllowed, so this editor never reports pending changes on its own.
	 */
	public boolean isDirty() {
		return false;
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Saves all unsaved paragraphs.
	 */
	public void saveNotification() {
		fParagraphEditorComposite.saveAll();
	}

	public void select(IParagraphProxy aParagraphProxy) {
		fParagraphOutline.select(aParagraphProxy);
	}

	public void setEditorSite(IEditorSite aSite) {
		fSite = aSite;
	}

	public void setFocusOnOutline() {
		fParagraphOutline.setFocus();
	}

	/**
	 * Used both at startup when the content has no paragraphs and when the outline reports that it
	 * is empty.
	 */
	public void showToolbarAndParagraphEditor() {
		fParagraphOutline.updateActions();
		fParagraphOutline.bindPartActions();
		fParagraphEditorComposite.refreshView();
	}

	/**
	 * Creates the view content.
	 * 
	 * @param aParent
	 */
	void createContent(Composite aParent) {
		aParent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		// Create the main container
		fForm = new Composite(aParent, SWT.NONE);
		// The three columns hold the outline, the spacer and the editor composite in creation
		// order; with zero margins and spacing, only the spacer separates them.
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		fForm.setLayout(layout);
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		fForm.setLayoutData(gridData);

		// Create the content view.
		createContentView(fForm);

		// Display a little space between the paragraphOutline and the editor
		Composite space = new Composite(fForm, SWT.NONE);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.widthHint = 5;
		space.setLayoutData(data);

		createEditorParent(fForm);

		// Runs last, once both the outline and the editor composite exist, because the outline's
		// selection listener and showToolbarAndParagraphEditor both use the editor composite.
		setInitialParagraph();
	}

	/**
	 * Creates the ParagraphOutline with the provided context.
	 * 
	 * @param aParent
	 */
	private void createContentView(Composite aParent) {
		Composite contentViewComposite = new Composite(aParent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_VERTICAL);
		// The width hint of 184 sets the outline column's starting width, and FILL_VERTICAL
		// stretches it only vertically.
		data.widthHint = 184; // The initial size of the content view part.
		contentViewComposite.setLayoutData(data);
		contentViewComposite.setLayout(new FillLayout());

		// The context reads fSite and the editor composite only when called, so the composite may
		// be created after the outline.
		fParagraphOutline = new ParagraphOutline(contentViewComposite, getContentViewContext());
		fParagraphOutline.addSelectionChangeListener(new IParagraphViewChangeListener() {

			private final IPreviewService fPreviewService = InjectorProvider.getInstance(IPreviewService.class);

			@Override
			public void selectionChanged(IParagraphProxy aParagraph) {
				// A null selection fails here, before it reaches the editor composite or the
				// preview service.
				Assert.assertParamNotNull(aParagraph);
				fParagraphEditorComposite.showParagraph(aParagraph);
				fPreviewService.sendActiveParagrahId(aParagraph.getId());
			}

			@Override
			public void viewIsEmpty() {
				showToolbarAndParagraphEditor();
				fParagraphOutline.bindGlobalActions();
			}
		});
		fParagraphOutline.bindPartActions();
	}

	/**
	 * Creates the ParagraphEditor, which displays the model. This is a simple Composite, which contains a collection of
	 * sub-views.
	 * 
	 * @param aForm
	 */
	private void createEditorParent(Composite aForm) {
		// Must run after createContentView, because it passes the outline that method already
		// built.
		fParagraphEditorComposite = new ParagraphEditorComposite(fForm, fParagraphOutline);
	}

	/**
	 * Creates the global actions.
	 * 
	 * @return All available action.
	 */
	private List<IPeldeniaAction> createGlobalActions() {
		// Undo and redo are bound to the undo context that the undo service keeps for this
		// content.
		IUndoContext context = InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getContent());
		GlobalActions globalActions = new GlobalActions(context, fSite);
		// List order, with separators and their position hints, groups the actions: undo and redo,
		// cut, copy and paste, move up and down, remove and rename, then properties.
		List<IPeldeniaAction> result = new ArrayList<IPeldeniaAction>();
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.CENTER));
		result.add(new CutParagraphAction());
		result.add(new CopyParagraphAction());
		result.add(new PasteParagraphAction());
		result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.CENTER));
		result.add(new MoveParagraphUpAction());
		result.add(new MoveParagraphDownAction());
		result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.BOTTOM));
		result.add(new RemoveParagraphAction());
		result.add(new RenameParagraphAction());
		result.add(new PeldeniaActionSeperator(IPeldeniaAction.PositionHint.BOTTOM));
		result.add(globalActions.showProperties);
		return result;
	}

	/**
	 * @return An instance of {@link IContentViewContext}.
	 */
	private IContentViewContext getContentViewContext() {
		return new IContentViewContext() {

			// Filled on first request, so the global actions and their undo context are built once
			// per context.
			private List<IPeldeniaAction> fActions;

			@Override
			public IActionBars getActionBars() {
				return fSite.getActionBars();
			}

			@Override
			public IPageContent getContent() {
				return fContent;
			}

			@Override
			public List<IPeldeniaAction> getGlobalActions() {
				if (fActions == null) {
					fActions = createGlobalActions();
				}
				return fActions;
			}

			@Override
			public IEditorSite getSite() {
				return fSite;
			}

			// Asks for the current paragraph editor on every call, so the result follows whichever
			// editor is showing.
			@Override
			public IUndoContext getUndoContextFromEditor() {
				return fParagraphEditorComposite.getCurrentParagraphEditor().getUndoContext();
			}

			@Override
			public void saveSelectedParagraph() {
				fParagraphEditorComposite.saveCurrent();
			}

			@Override
			public void setFocusToCurrentEditor() {
				fParagraphEditorComposite.setFocusToCurrentEditor();
			}
		};
	}

	/**
	 * Initializes the content view.
	 */
	private void setInitialParagraph() {
		// Empty content has nothing to select, so the toolbar and editor are refreshed directly;
		// otherwise the paragraph at index 0 is selected.
		if (!fContent.hasParagraphs()) {
			showToolbarAndParagraphEditor();
			return;
		}
		fParagraphOutline.select(0);
	}

}
