/*
 * Builds a toolbar control around a read-only combo that both drives and mirrors a font property
 * of the composer. Subclasses fill the combo in prepareCombo, apply a chosen entry in
 * comboValueChanged and map a composer selection back to an index in cursorPositionChanged. bind
 * registers the action as a selection listener on its context, but selection and enable updates
 * only reach the combo once getActionControl has created it. While a user pick is being applied,
 * fDisbaleFontChange makes selectionChanged ignore the callbacks that this change triggers.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionContext;
import ch.peldenia.core.ui.interaction.services.action.IPeldeniaActionControl;
import ch.peldenia.paragraph.text.ui.ITextEditorView;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.Tagger;

import com.solbera.swt.composer.ISelection;
import com.solbera.swt.composer.ISelectionListener;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Needed because the internal win32 OS class is used to query and open the native drop-down list.
 */
@SuppressWarnings("restriction")
public abstract class AbstractFontAction extends AbstractPeldeniaAction<ITextEditorView> implements
		IPeldeniaActionControl, ISelectionListener {

	/**
	 * One instance listens for both selection and keys: arrow keys open the list, and focus goes
	 * back to the composer after a choice.
	 */
	private class ComboListener implements SelectionListener, KeyListener {

		@Override
		public void widgetSelected(final SelectionEvent e) {
			// Set before the subclass runs, so selection callbacks fired by applying the value do
			// not reset the combo; finally clears it even if the subclass throws.
			fDisbaleFontChange = true;
			try {

				comboValueChanged(fCombo.getSelectionIndex(), fCombo.getText());

				// While the list is still open, for example during arrow-key browsing, focus stays
				// on the combo; once it closes, the editor gets focus back.
				if (!isPopupShowing(fCombo)) {
					getContext().getComposer().setFocus();
				}

			} finally {
				fDisbaleFontChange = false;
			}
		}

		@Override
		public void widgetDefaultSelected(final SelectionEvent e) {
			/*
			 * Do nothing.
			 */
		}

		@Override
		public void keyPressed(final KeyEvent e) {
			// When the state mask is exactly Alt, the key is left to the combo's default handling.
			if (e.stateMask == SWT.ALT) {
				return;
			}
			// An arrow key on a closed combo opens the list; doit = false stops the combo from
			// also moving to the next item.
			if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
				if (!isPopupShowing(fCombo)) {
					showPopup(fCombo, true);
					e.doit = false;
				}
			}
		}

		@Override
		public void keyReleased(final KeyEvent e) {
			if (e.keyCode == SWT.CR) {
				getContext().getComposer().setFocus();
			}
		}

		public boolean isPopupShowing(final Combo combo) {
			boolean result = false;
			if (!combo.isDisposed()) {
				// CB_GETDROPPEDSTATE returns nonzero while the list is dropped down; a disposed
				// combo counts as closed.
				result = OS.SendMessage(combo.handle, OS.CB_GETDROPPEDSTATE, 0, 0) != 0;
			}
			return result;
		}

		public void showPopup(final Combo combo, final boolean show) {
			if (!combo.isDisposed()) {
				OS.SendMessage(combo.handle, OS.CB_SHOWDROPDOWN, show ? OS.TRUE : OS.FALSE, 0);
			}
		}
	}

	private final int fLeftMargin;
	private Combo fCombo;
	private boolean fDisbaleFontChange;
	/**
	 * Kept so that a later bind can remove the earlier registration before adding a new one.
	 */
	private IDisposable fSelectionListenerDisposable;

	public AbstractFontAction() {
		this(0);
	}

	public AbstractFontAction(final int leftMargin) {
		fLeftMargin = leftMargin;

		setVisibleOnMenu(false);
	}

	@Override
	public final void bind(final IActionContext context) {
		super.bind(context);

		// Without this, rebinding would leave the old listener registered and send duplicate
		// selection notifications.
		if (fSelectionListenerDisposable != null)
			fSelectionListenerDisposable.dispose();
		fSelectionListenerDisposable = getContext().addSelectionListener(this);
	}

	@Override
	public final Control getActionControl(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		// MigLayout insets run top, left, bottom, right: 5 on top and the configured left margin
		// on the left.
		composite.setLayout(new MigLayout("ins 5 " + fLeftMargin + " 0 0"));//$NON-NLS-1$ //$NON-NLS-2$
		fCombo = new Combo(composite, SWT.READ_ONLY);

		prepareCombo(fCombo);

		/*
		 * Tag the combo with the paragraph id and the tag identifier.
		 */
		Tagger.tag(fCombo, new StringBuilder() //
				.append(Integer.toString(getContext().getInput().getImpl().getId())) //
				.append(getTagIdentifier()).toString()); //

		ComboListener changer = new ComboListener();
		fCombo.addKeyListener(changer);
		fCombo.addSelectionListener(changer);

		return composite;
	}

	@Override
	public final void selectionChanged(final ISelection selection) {
		/*
		 * Ignore changes if user activity is detected.
		 */
		if (fDisbaleFontChange) {
			return;
		}

		// The combo is null before getActionControl and may be disposed with its toolbar.
		if (fCombo == null || fCombo.isDisposed()) {
			return;
		}

		final int index = cursorPositionChanged(selection);

		// select index or deselect
		fCombo.select(index);
	}

	@Override
	public final void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);

		if (fCombo == null || fCombo.isDisposed()) {
			return;
		}

		// Before the combo exists, only the action's own enabled state changes.
		fCombo.setEnabled(enabled);
	}

	/**
	 * Called whenever the value of the combo has changed.
	 * 
	 * @param index
	 * @param text
	 */
	protected abstract void comboValueChanged(int index, String text);

	/**
	 * Called whenever the cursor position changes. This can be used to update
	 * the combo configuration since it has to reflect to proper value for the
	 * style / font of the underlying style.
	 * 
	 * @param selection
	 * @return the index to select in the combo
	 */
	protected abstract int cursorPositionChanged(ISelection selection);

	protected abstract String getTagIdentifier();

	protected abstract void prepareCombo(Combo combo);
}
