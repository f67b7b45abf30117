/*
 * Builds SWT controls for each poll entry into one parent composite and records answers in a map
 * shared with the dialog, keyed by entry. Listeners write answers as the user types or picks a
 * radio, so an entry gets a key only once it is touched. The Email entry is seeded up front
 * instead. A selection becomes a radio group; its free option adds a text field that is enabled
 * only while that radio is chosen, and whose text follows the radio text after a newline.
 */
package ch.peldenia.core.ui.poll.ui;

import ch.peldenia.core.application.PeldeniaSettings;
import ch.peldenia.core.ui.controls.FormMultiText;
import ch.peldenia.core.ui.controls.radio.ISelectionChangedListener;
import ch.peldenia.core.ui.controls.radio.RadioGroup;
import ch.peldenia.core.ui.poll.Email;
import ch.peldenia.core.ui.poll.FreeText;
import ch.peldenia.core.ui.poll.IPollFormEntry;
import ch.peldenia.core.ui.poll.IPollFormVisitor;
import ch.peldenia.core.ui.poll.InfoText;
import ch.peldenia.core.ui.poll.Option;
import ch.peldenia.core.ui.poll.Selection;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PollFormBuilderVisitor implements IPollFormVisitor {

	private final Composite fParent;
	private final FormToolkit fToolkit;
	/**
	 * The dialog's map. This visitor only puts values, so a later answer for an entry replaces the
	 * earlier one.
	 */
	private final Map<IPollFormEntry, String> fAnswers;

	public PollFormBuilderVisitor(final Composite parent, final FormToolkit toolkit, final Map<IPollFormEntry, String> answers) {
		super();
		this.fParent = parent;
		this.fToolkit = toolkit;
		this.fAnswers = answers;
	}

	@Override
	public void visit(final Email email) {
		final String errorMail = new PeldeniaSettings().getErrorMail();
		final Text text = createFreeText(email);
		text.setText(errorMail);
		// Seeded with the address from PeldeniaSettings.getErrorMail, so the mail sender is known
		// even if the user never edits the field.
		this.fAnswers.put(email, errorMail);
	}

	@Override
	public void visit(final FreeText freeText) {
		createFreeText(freeText);
	}

	@Override
	public void visit(final InfoText text) {
		// nothing for text
	}

	@Override
	public void visit(final Selection selection) {
		final RadioGroup group = new RadioGroup(this.fParent, SWT.NONE);
		for (final Option option : selection) {
			group.add(this.fToolkit, option.getLabel());
			if (option.isFreeOption()) {
				final Text text = createText(true);
				// Appends to the string layout set by createText. For example, "growx, h 75!"
				// (line height 15) becomes "growx, h 75!, gap left 8px".
				text.setLayoutData(text.getLayoutData() + ", gap left 8px"); //$NON-NLS-1$
				text.setEnabled(false);
				text.addModifyListener(createFreeOptionModifyListener(selection, option));
				// The index is the group's last child at this point; changed() compares the
				// reported radio index against it.
				group.addSelectionListener(createEnableTextControlListener(group.getChildren().length - 1,
						text));
				// Only one text field per group is stored, matching the single free option that
				// Selection allows.
				group.setData(text);
			}
		}
		group.addSelectionListener(createRadioGroupChangeListener(selection, group));
	}

	private ISelectionChangedListener createEnableTextControlListener(final int freeOptionIndex, final Text text) {
		return new ISelectionChangedListener() {

			@Override
			public void changed(final int index) {
				text.setEnabled(index == freeOptionIndex);
				if (text.isEnabled()) {
					text.setFocus();
				}
			}
		};
	}

	private ModifyListener createFreeOptionModifyListener(final Selection selection, final Option freeoption) {
		return new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				final Text text = (Text) e.getSource();
				// Example: option "Other" with typed text "none" gives the answer "Other\nnone".
				PollFormBuilderVisitor.this.fAnswers.put(selection, new StringBuilder().append(freeoption.getLabel())
						.append("\n").append(text.getText()) //$NON-NLS-1$
						.toString());
			}

		};
	}

	private Text createFreeText(final FreeText freeText) {
		final Text text = createText(freeText.isBig());
		text.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent e) {
				PollFormBuilderVisitor.this.fAnswers.put(freeText, ((Text) e.getSource()).getText());
			}
		});
		return text;
	}

	private ISelectionChangedListener createRadioGroupChangeListener(final Selection selection,
			final RadioGroup group) {
		return new ISelectionChangedListener() {

			@Override
			public void changed(final int index) {
				final Button button = (Button) group.getChildren()[index];
				final Text text = (Text) group.getData();
				if (text == null || !isFreeOption(selection, index)) {
					// Without a free field, or for an ordinary option, the answer is just the chosen radio's text.
					PollFormBuilderVisitor.this.fAnswers.put(selection, button.getText());
				} else {
					// The free field's current text follows the radio text, so choosing the radio
					// after typing still captures what was typed.
					PollFormBuilderVisitor.this.fAnswers.put(selection, new StringBuilder().append(button.getText())
							.append("\n").append(text.getText()) //$NON-NLS-1$
							.toString());
				}
			}

		};

	}

	/**
	 * Relies on radios and options sharing one order; an index past the last option gives false.
	 */
	private static boolean isFreeOption(final Selection selection, final int index) {
		int i = 0;
		for (final Option option : selection) {
			if (i++ == index) {
				return option.isFreeOption();
			}
		}
		return false;
	}

	private Text createText(final boolean isMultiLine) {
		final Text text = new FormMultiText(this.fToolkit, this.fParent, isMultiLine).getText();
		String layoutData = "growx"; //$NON-NLS-1$
		// Multi-line fields get a fixed height of five lines; for example, a line height of 16
		// gives "growx, h 80!".
		if (isMultiLine) {
			layoutData = new StringBuilder().append(layoutData).append(", h ") //$NON-NLS-1$
					.append(text.getLineHeight() * 5).append("!").toString();} //$NON-NLS-1$
		text.setLayoutData(layoutData);
		return text;
	}

}
