/*
 * Editor for a box paragraph: init builds the action list and a fill-layout composite on the
 * editor context, then hands that composite to a BoxView. refresh, saveNotification and dispose
 * are forwarded to that view. init must run before refresh, saveNotification, dispose or
 * getGlobalActions, because the view and the action list are only set there.
 */
package ch.peldenia.paragraph.box.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.box.IBoxParagraph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class BoxEditor extends AbstractParagraphEditor<IBoxParagraph> implements IParagraphEditor {

	private BoxView fBoxView;
	private List<IPeldeniaAction> fGlobalActions;
	
	public BoxEditor(final IBoxParagraph paragraph) {
		super(paragraph);
	}

	public void dispose() {

		fBoxView.dispose();
		super.dispose();
	}
	public List<IPeldeniaAction> getGlobalActions() {
		
		return fGlobalActions;
	}
	public IPropertyDisplay getPropertyDialogDescription() {
		
		return null;
	}
	public Control init() {

		// Actions are built before the controls. They come from the paragraph plugin registered
		// for this paragraph's type id, with undo and redo appended.
		fGlobalActions = initGlobalActions();
		
		final Composite composite = new Composite(getContext(), SWT.NONE);
		
		composite.setLayout(new FillLayout());
		
		fBoxView = new BoxView(getParagraph());
		fBoxView.createPartControl(composite, Activator.getDefault());
		
		return composite;
	}
	public void refresh() {
		
		fBoxView.refresh();
	}
	public void saveNotification() {
		
		fBoxView.saveNotification();
	}
	public void setFocus() {
		
		getDisplayControl().setFocus();
	}
	
	private List<IPeldeniaAction> initGlobalActions() {
		
		List<IPeldeniaAction> result = 
			InjectorProvider.getInstance(IParagraphExtensionService.class)
				.getParagraphPlugin(getParagraphTypeId())
					.getGlobalActions();
	
		// The undo context is looked up for this editor's input, so the undo and redo actions
		// below are bound to that context and to the editor site.
		final IUndoContext undoContext = 
			InjectorProvider.getInstance(IUndoService.class).getContextForAggregate(getInput());
	
		final GlobalActions globalActions =
			new GlobalActions(undoContext, getSite());
	
		// The plugin's list is copied into a new ArrayList before undo and redo are added, so the
		// list returned by the extension service is left unchanged.
		result = new ArrayList<IPeldeniaAction>(result);
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		
		return result;
	}
}
