/*
 * Adds a radio-button group to the properties dialog for choosing a teaser paragraph's
 * presentation style. Clicks are held in a SelectionEditBuffer. The buffer reads and writes the
 * paragraph through SelectionHandler and commits only when the dialog's OK handler passes it a
 * change collector. renderUi must run before any button exists, because it stores the toolkit and
 * parent that the button-building methods read.
 */
package ch.peldenia.paragraph.teaser.model.properties;

import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.WLSelectionValueHandler;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.paragraph.teaser.model.ITeaserParagraph;
import ch.peldenia.paragraph.teaser.model.PresentationStyle;
import ch.peldenia.paragraph.teaser.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.def.buffer.impl.SelectionEditBuffer;
import ch.peldenia.properties.dsl.IChangeCollector;
import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.ui.swt.SWTHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PresentationStyleProperty extends PeldeniaCustomProperty {

	private FormToolkit fToolkit;
	private Composite fParent;
	private Button[] fButtons;

	private final SelectionEditBuffer fEditBuffer;

	/**
	 * Connects the edit buffer to the paragraph: it reads the current style enum and writes a new
	 * choice inside an update transaction.
	 */
	private static final class SelectionHandler extends WLSelectionValueHandler {
		private final ITeaserParagraph fParagraph;

		private SelectionHandler(ITeaserParagraph paragraph) {
			fParagraph = paragraph;
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public ILabelEnum getValue() {
			return fParagraph.getPresentationStyle().getPresentation();
		}

		/**
		 * {@inheritDoc}.
		 */
		@Override
		public void setValue(IUpdateTransaction transaction, ILabelEnum value) {
			// Only the ordinal is stored, so the saved value depends on PresentationStyle's
			// declaration order.
			fParagraph.getPresentationStyle().changeCurrentStyle(transaction, value.ordinal());
		}
	}

	/**
	 * ctor.
	 */
	public PresentationStyleProperty(String id, ITeaserParagraph paragraph) {
		super(id);

		WLSelectionValueHandler valueHandler = new SelectionHandler(paragraph);
		// The buffer holds the pending choice separately from the paragraph until OK.
		fEditBuffer = new SelectionEditBuffer(valueHandler);

	}

	/**
	 * {@inheritDoc}.
	 */
	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, IPropertyDialog dialog) {
		// These fields must be set before createPresentationSection, which builds the widgets from
		// them.
		fParent = parent;
		fToolkit = toolKit;
		createPresentationSection();

		return new IApply.Adapter() {
			@Override
			public void ok(IChangeCollector collector) {
				// The change is committed here only; cancelling the dialog leaves the paragraph
				// untouched.
				fEditBuffer.ok(collector);
			}
		};

	}

	private void createButton(PresentationStyle style, Composite buttonComposite) {
		// Buttons are indexed by ordinal rather than by creation order, so the lookup of the
		// current value below finds the right button.
		fButtons[style.ordinal()] = fToolkit.createButton(buttonComposite, style.getLabel(), SWT.RADIO);
		fButtons[style.ordinal()].addSelectionListener(createStyleChangeListener(style));
	}

	private void createPresentationSection() {
		PropertiesDialog.createLabel(fToolkit, fParent, Messages.teaser15);

		PropertiesDialog.createSpacer(fParent);

		Composite sectionComposite = fToolkit.createComposite(fParent);
		{
			sectionComposite.setLayoutData("growx, wrap");
			sectionComposite.setLayout(SWTHelper.createEmptyRowLayout(SWT.VERTICAL));
			createStyleButtons(sectionComposite);
		}
	}

	private void createStyleButtons(Composite buttonComposite) {
		// The array is sized to all enum values, and the call order below sets the on-screen order
		// of the buttons.
		fButtons = new Button[PresentationStyle.values().length];

		createButton(PresentationStyle.Title, buttonComposite);
		createButton(PresentationStyle.TitleAsList, buttonComposite);
		createButton(PresentationStyle.TitleImage, buttonComposite);
		createButton(PresentationStyle.TitleShortText, buttonComposite);
		createButton(PresentationStyle.TitleShortTextImage, buttonComposite);

		// Preselects the button matching the buffer's current value.
		fButtons[fEditBuffer.getValue().ordinal()].setSelection(true);
	}

	private SelectionListener createStyleChangeListener(final PresentationStyle style) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Records the clicked style in the buffer only; the paragraph changes when OK
				// commits it.
				fEditBuffer.setValue(style);
			}
		};
	}

}
