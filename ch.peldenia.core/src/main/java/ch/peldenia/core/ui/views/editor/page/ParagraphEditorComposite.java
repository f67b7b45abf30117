/*
 * Stack-layout panel that shows either the editor for the current paragraph or the
 * DefaultParagraphView when no live paragraph is selected. The editor is fetched from
 * IParagraphEditorService on each use. showParagraph stores the paragraph and calls refreshView.
 * refreshView raises the matching control, lays out the panel and, for a paragraph editor, binds
 * its actions to the PARAGRAPH group.
 */
package ch.peldenia.core.ui.views.editor.page;

import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditorContext;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragrapheditor.IParagraphEditorService;
import ch.peldenia.core.services.search.IPath;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.util.assertion.Assert;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.IActionBars;

public class ParagraphEditorComposite extends Composite {

	private final IParagraphEditorContext fContext;
	private IParagraphProxy fCurrentParagraph;
	private final DefaultParagraphView fDefaultParagraphView;

	/**
	 * The StackLayout is set through super.setLayout because this class's setLayout override
	 * rejects any layout; getStackLayout relies on that StackLayout being in place.
	 */
	public ParagraphEditorComposite(final Composite parent, final IParagraphEditorContext context) {
		super(parent, SWT.NONE);

		fContext = context;

		setLayoutData(new GridData(GridData.FILL_BOTH));
		super.setLayout(new StackLayout());

		// The default view is built once here and stays a child of the stack; showDefault only
		// raises it.
		fDefaultParagraphView = new DefaultParagraphView(fContext.getSite().getActionBars(), this);
	}

	public void display(final IPath path) {
		IParagraphEditor editor = getCurrentEditor();
		editor.display(path);
	}

	public IActionBars getActionBars() {
		return fContext.getSite().getActionBars();
	}

	public IParagraphEditorContext getContext() {
		return fContext;
	}

	public IParagraphEditor getCurrentParagraphEditor() {
		return getCurrentEditor();
	}

	/**
	 * A null or no longer alive paragraph falls back to the default view. Otherwise the editor's
	 * control becomes topControl before layout(), because a StackLayout shows a new top control
	 * only after layout. The editor's actions are then bound with its paragraph type id.
	 */
	public void refreshView() {
		if ((fCurrentParagraph != null) && fCurrentParagraph.isAlive()) {

			IParagraphEditor currentEditor = getCurrentEditor();
			getStackLayout().topControl = currentEditor.getDisplayControl();
			currentEditor.refresh();
			layout();
			currentEditor.bindPartActions(PartActionContributor.GroupName.PARAGRAPH,
					currentEditor.getParagraphTypeId(), currentEditor);
		} else {
			showDefault();
		}
	}

	public void saveAll() {
		InjectorProvider.getInstance(IParagraphEditorService.class).saveAll(this);
	}

	public void saveCurrent() {
		getCurrentParagraphEditor().saveNotification();
	}

	public void setFocusToCurrentEditor() {
		getCurrentEditor().setFocus();
	}

	@Override
	public void setLayout(final Layout layout) {
		Assert.notSupported();
	}

	public void showParagraph(final IParagraphProxy newParagraph) {
		fCurrentParagraph = newParagraph;
		refreshView();
	}

	/**
	 * No editor is cached here: each call asks the service for the editor of fCurrentParagraph and
	 * this composite, so display, saveCurrent and setFocusToCurrentEditor all act on what the
	 * service returns at that moment.
	 */
	private IParagraphEditor getCurrentEditor() {
		return InjectorProvider.getInstance(IParagraphEditorService.class).getEditor(fCurrentParagraph,
				this);
	}

	private StackLayout getStackLayout() {
		return (StackLayout) getLayout();
	}

	private void showDefault() {
		getStackLayout().topControl = fDefaultParagraphView.getControl();
		layout();
		fDefaultParagraphView.show();
	}
}
