/*
 * Wraps an HtmlEditControl as the editor for one HTML paragraph. init builds the control from the
 * paragraph's content, tags its text widget, sets the undo limit, assembles the global actions and
 * registers a listener that writes the content back through the data service on every text change.
 * Most other methods delegate straight to the control, so they need init to have run first;
 * isEnabled is the only one that checks for a missing or disposed control.
 */
package ch.peldenia.paragraph.html.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.controls.html.HtmlEditControl;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.paragraph.html.IHtmlParagraph;
import ch.peldenia.paragraph.html.ui.actions.PasteAction;
import ch.peldenia.util.ui.swt.Tagger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.widgets.Control;

public class HtmlEditor
		extends
		AbstractParagraphEditor<IHtmlParagraph>
		implements
		IParagraphEditor {

	public static final String HTML_EDITOR_WIDGET = "htmlEditorWidget";
	/**
	 * Created only in init; every delegating method below assumes it is already set.
	 */
	private HtmlEditControl fHtmlEditControl;
	/**
	 * Stays null until init calls initGlobalActions, so getGlobalActions returns null before then.
	 */
	private ArrayList<IPeldeniaAction> fGlobalActions = null;

	public HtmlEditor(IHtmlParagraph paragraph) {
		super(paragraph);
	}

	public void copy() {
		fHtmlEditControl.copy();
	}

	public void cut() {
		fHtmlEditControl.cut();
	}

	public void display(IPath path) {
	}

	@Override
	public void dispose() {
		fHtmlEditControl.dispose();
		super.dispose();
	}

	public List<IPeldeniaAction> getGlobalActions() {
		return fGlobalActions;
	}

	public IPropertyDisplay getPropertyDialogDescription() {
		return null;
	}

	public IUndoContext getUndoContext() {
		return fHtmlEditControl.getUndoContext();
	}

	public Control init() {
		fHtmlEditControl = new HtmlEditControl(getContext(), getParagraph()
				.getContent());
		// The tag carries the paragraph id, e.g. id 7 gives "htmlEditorWidget7", so widgets of
		// several HTML paragraphs can be told apart.
		Tagger.tag(
				fHtmlEditControl.getTextWidget(),
				HTML_EDITOR_WIDGET + Integer.toString(getParagraph().getId()));
		final IUndoService undoService = InjectorProvider
				.getInstance(IUndoService.class);
		// getUndoContext reads from the control, so this must come after the control is created.
		undoService.setLimit(getUndoContext());
		// Also depends on the control's undo context, which is why it runs after construction.
		initGlobalActions();
		// Every text change triggers a full save, so each edit becomes one data-service update.
		fHtmlEditControl.addTextListener(new ITextListener() {

			public void textChanged(TextEvent event) {
				save();
			}
		});
		fHtmlEditControl.disableCutCopPaste();
		return fHtmlEditControl.getTextWidget();
	}

	public boolean isDisposed() {
		return fHtmlEditControl.isDisposed();
	}

	/**
	 * Paste is enabled only when the control can paste; any other action is enabled whenever the
	 * control exists and is not disposed.
	 */
	public boolean isEnabled(IActionUpdate actionUpdate) {
		if (fHtmlEditControl == null)
			return false;
		if (fHtmlEditControl.isDisposed())
			return false;
		if (actionUpdate.getId().equals(PasteAction.ID))
			return fHtmlEditControl.canPaste();
		return true;
	}

	public boolean isFocusControl() {
		return fHtmlEditControl.isFocusControl();
	}

	public void paste() {
		fHtmlEditControl.paste();
	}

	public void redo() {
		fHtmlEditControl.redo();
	}

	public void saveNotification() {
		save();
	}

	public void setFocus() {
		fHtmlEditControl.setFocus();
	}

	public void undo() {
		fHtmlEditControl.undo();
	}

	/**
	 * Replaces the paragraph's whole content with the control's current content inside a
	 * data-service transaction; reached from each text change and from saveNotification.
	 */
	protected void save() {
		final IDataService dataService = InjectorProvider
				.getInstance(IDataService.class);
		dataService.execute(new IUpdate() {
			public void run(IUpdateTransaction tx) {
				getParagraph().changeContent(tx,
						fHtmlEditControl.getContent());
			}
		});
	}

	private void initGlobalActions() {
		final IParagraphExtensionService paragraphExtensionService = InjectorProvider
				.getInstance(IParagraphExtensionService.class);
		List<IPeldeniaAction> result = paragraphExtensionService
				.getParagraphPlugin(getParagraphTypeId()).getGlobalActions();
		final GlobalActions globalActions = new GlobalActions(
				getUndoContext(), getSite());		
		// Copying into a new list keeps the appends below from changing the plugin's own list;
		// undo and redo always come last.
		fGlobalActions = new ArrayList<IPeldeniaAction>(result);
		fGlobalActions.add(globalActions.undo);
		fGlobalActions.add(globalActions.redo);
	}
}
