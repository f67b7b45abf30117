/*
 * Editor for a web search paragraph that shows only a fixed, translated label and has no property
 * display, save handling or focus behaviour.
 */
package ch.peldenia.websearch.paragraph.ui;

import ch.peldenia.core.model.paragraph.AbstractParagraphEditor;
import ch.peldenia.core.model.paragraph.IParagraphEditor;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.websearch.nls.Messages;
import ch.peldenia.websearch.paragraph.core.IWebSearchParagraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class WebSearchParagraphEditor extends AbstractParagraphEditor<IWebSearchParagraph> implements IParagraphEditor {

	public WebSearchParagraphEditor(IWebSearchParagraph paragraph) {
		super(paragraph);
	}

	@Override
	public IPropertyDisplay getPropertyDialogDescription() {
		return null;
	}

	@Override
	public void saveNotification() {
	}

	@Override
	public void setFocus() {
		
	}

	@Override
	protected Control init() {
		// Places the label in the composite from getContext() with the websearch1 message as its
		// text, and returns it as the editor's control.
		Label label = new Label(getContext(),SWT.NONE);
		label.setText(Messages.websearch1);
		return label;
	}

}
