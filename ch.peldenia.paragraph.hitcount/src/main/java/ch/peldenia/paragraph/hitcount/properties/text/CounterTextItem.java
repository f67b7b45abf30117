/*
 * Builds the property controls for the text counter style: a text field for the display text, plus
 * two buttons that insert the tokens "[d]" and "[t]" into it. Every edit, whether typed or
 * inserted by a button, reaches the shared CounterTextModel through the modify listener, so the
 * model mirrors the field. Controls are added to the composite in layout order.
 */
package ch.peldenia.paragraph.hitcount.properties.text;

import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.paragraph.hitcount.properties.AbstractAlignmentCounterItem;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Implements a disclosure item of a counter text style view.
 */
public class CounterTextItem
	extends AbstractAlignmentCounterItem<CounterTextModel> {

	public static final String HITCOUNT_TEXT = "hitcountText"; //$NON-NLS-1$
	/**
	 * Set in createChildControl before the buttons that append to it are created.
	 */
	private Text fText;

	public CounterTextItem(FormToolkit toolKit, CounterTextModel model) {
		super(toolKit, model);
	}

	@Override
	public void createChildControl(Composite composite) {
		PropertiesDialog.createSpacer(composite);
		fFormToolkit.createLabel(composite, Messages.hitcount10);
		fText = fFormToolkit.createText(composite, getModel()
				.getDisplayText(), SWT.NONE);
		// Added before any button exists, so every later change, including appended tokens, is
		// copied into the model.
		fText.addModifyListener(createModifyListener());
		Tagger.tag(fText, HITCOUNT_TEXT);

		// Caps the field width at the available width minus 20 pixels.
		fText.setLayoutData("growx, wmax (100%-20px)"); //$NON-NLS-1$
		fFormToolkit.createLabel(composite, Messages.hitcount11);

		PropertiesDialog.createSpacer(composite);
		createButtonComposite(composite);
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getText()
	 */
	@Override
	public String getText() {
		return Messages.hitcount4;
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getTypeId()
	 */
	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterTextStyle"; //$NON-NLS-1$
	}

	private SelectionListener createAddSelectionListener(final String text) {
		return new SelectionListener() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e) {
				// do nothing
			}

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// append fires the modify listener, so the token also lands in the model; for
				// example "Visits " becomes "Visits [d]".
				fText.append(text);
				// Returns focus to the field so typing continues after the inserted token.
				fText.setFocus();
			}
		};
	}

	private void createButtonComposite(Composite composite) {

		Button dayButton = fFormToolkit.createButton(composite,
				Messages.hitcount12, SWT.NONE);
		// The constraint "split 2" puts this button and the next one in the same cell.
		dayButton.setLayoutData("w button, split 2"); //$NON-NLS-1$
		dayButton.addSelectionListener(createAddSelectionListener("[d]")); //$NON-NLS-1$

		Button totalButton = fFormToolkit.createButton(composite,
				Messages.hitcount14, SWT.NONE);
		totalButton.setLayoutData("w button"); //$NON-NLS-1$
		totalButton.addSelectionListener(createAddSelectionListener("[t]")); //$NON-NLS-1$
	}

	private ModifyListener createModifyListener() {
		return new ModifyListener() {

			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent e) {
				// Reads the whole current text from the event source, so the model holds the full
				// string, not only the change.
				getModel().setDisplayText(((Text) e.getSource()).getText());
			}
		};
	}
}
