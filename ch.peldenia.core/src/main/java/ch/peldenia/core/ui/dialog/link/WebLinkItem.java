/*
 * Edits an external web link with one text field that offers URL content assist, plus the HTML
 * target combo from the base class. createControl builds the field and fills it with a default
 * text. setOldLink binds a WebLinkModel and overwrites the field and target with its values.
 * applyChanges writes the field text and target back into that same model. The calls must come in
 * that order, because setOldLink uses the text field and applyChanges uses the model.
 */
package ch.peldenia.core.ui.dialog.link;

import ch.peldenia.core.model.link.WebLinkModel;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.core.ui.dialog.contentassist.Decorator;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class WebLinkItem extends AbstractLinkItem implements IDisclosureItem {

	public static final String WEB_RESOURCE_TEXT = "Web-Resource-Text";
	private Text fWebResourceText;
	private WebLinkModel fWebLink;

	/**
	 * Wraps a bordered text in a DecoratedField. The layout data goes on the field's outer layout
	 * control, which holds the text and its decoration. Each call creates a new proposal provider,
	 * which reads the web link repository again.
	 */
	public static Text createDecoratedWebLinkText(final Composite parent, final Object layoutData)
	{
		final DecoratedField field = new DecoratedField(parent, SWT.BORDER, new TextControlCreator());
		field.getLayoutControl().setLayoutData(layoutData);

		// false keeps the cue decoration visible at all times, not only while the field has focus.
		field.addFieldDecoration(Decorator.getCueDecoration(), SWT.TOP | SWT.LEFT, false);
		Decorator.addContentAssist(field.getControl(), new TextContentProposalProvider());
		return ((Text) field.getControl());
	}

	public WebLinkItem(final FormToolkit formToolkit) {
		super(formToolkit);
	}

	@Override
	public void applyChanges() {
		// The text is stored as typed.
		fWebLink.setUrl(fWebResourceText.getText());
		fWebLink.setHtmlLinkTarget(getHtmlLinkTarget());
	}

	@Override
	public Control createControl(final Composite parent) {
		final Composite content = getToolkit().createComposite(parent);
		getToolkit().paintBordersFor(content);
		content.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		// Children with no background of their own inherit the list background.
		content.setBackgroundMode(SWT.INHERIT_DEFAULT);
		final GridLayout gl = new GridLayout(1, false);
		gl.verticalSpacing = 5;
		gl.horizontalSpacing = 5;
		// Rows are 5 pixels apart, with 20 pixels of margin above and below.
		gl.marginHeight = 20;
		content.setLayout(gl);

		final Label label = new Label(content, SWT.NONE);
		label.setText(Messages.d15);
		label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		fWebResourceText = createDecoratedWebLinkText(content, new GridData(GridData.FILL_HORIZONTAL));
		Tagger.tag(fWebResourceText, WEB_RESOURCE_TEXT);

		getToolkit().adapt(fWebResourceText, true, true);
		// paintBordersFor was registered on content before this text existed. It checks this key
		// when painting, so setting it now still draws the text border.
		fWebResourceText.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		fWebResourceText.setText(Messages.d16);

		final GridData data = new GridData();
		// An 8-pixel indent separates the combo from the text field.
		data.verticalIndent = 8;
		createHtmlLinkTargetCombo(content, data);
		return content;
	}

	@Override
	public String getText() {
		return Messages.d35;
	}

	@Override
	public String getTypeId() {
		return "WebLink";
	}

	public void setOldLink(final WebLinkModel oldLink) {
		fWebLink = oldLink;
		fWebResourceText.setText(fWebLink.getUrl());
		setHtmlLinkTarget(fWebLink.getHtmlLinkTarget());
	}
}
