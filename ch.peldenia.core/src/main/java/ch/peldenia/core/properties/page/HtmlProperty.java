package ch.peldenia.core.properties.page;

import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.ui.controls.html.HtmlEditControl;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.def.buffer.IStringEditBuffer;
import ch.peldenia.properties.def.handler.IStringValueHandler;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.text.ITextListener;
import org.eclipse.jface.text.TextEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Edits HTML in a source editor with highlighting. The text goes into an edit buffer of the value
 * handler and reaches the model when the dialog applies.
 */
public class HtmlProperty extends PeldeniaCustomProperty {

	private final HTMLPropertyMode fMode;

	private final IStringValueHandler fValueHandler;

	public HtmlProperty(String id, HTMLPropertyMode mode, IStringValueHandler valueHandler) {
		super(id);
		fMode = mode;
		fValueHandler = valueHandler;
	}

	@Override
	protected IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		PropertiesDialog.createSpacer(parent);
		final IStringEditBuffer buffer = fValueHandler.createEditBuffer();
		// A null value shows as an empty editor.
		String value = buffer.getValue();
		final HtmlEditControl editor = new HtmlEditControl(parent, value == null ? "" : value); //$NON-NLS-1$
		editor.setLayoutData("grow, wrap, width 100%-20px!, hmin 150"); //$NON-NLS-1$
		editor.enableUndoRedoActions();
		Tagger.tag(editor.getTextWidget(), getId());
		dialog.addDisposable(editor.addTextListener(new ITextListener() {

			public void textChanged(TextEvent event) {
				buffer.setValue(editor.getContent());
			}
		}));
		return buffer;
	}

}
