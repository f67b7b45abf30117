package ch.peldenia.core.ui.controls.radio;

import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.List;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A column of radio buttons of which one is selected. The radios are the only children of the
 * group, so a radio's index is its index among the children.
 */
public class RadioGroup extends Composite {

	private final List<Button> fButtons = new ArrayList<Button>();
	private final ListenerList<ISelectionChangedListener> fListeners = new ListenerList<ISelectionChangedListener>();

	public RadioGroup(Composite parent, int style) {
		super(parent, style);
		setLayout(new MigLayout("ins 0, flowy, gap 0 3")); //$NON-NLS-1$
		setBackground(parent.getBackground());
	}

	/**
	 * Adds a radio with the given text at the end of the group.
	 */
	public Button add(FormToolkit toolkit, String label) {
		final Button button = toolkit.createButton(this, label, SWT.RADIO);
		fButtons.add(button);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The radio that loses its selection fires too; only the new one is reported.
				if (!button.getSelection()) {
					return;
				}
				fireChanged(fButtons.indexOf(button));
			}
		});
		return button;
	}

	/**
	 * Adds one radio per constant, in the order of the constants, so a radio's index is its
	 * constant's ordinal. Constants that are not visible get a hidden radio.
	 */
	public <E extends Enum<E> & ILabelEnum> void addAll(FormToolkit toolkit, Class<E> enumType) {
		for (E constant : enumType.getEnumConstants()) {
			Button button = add(toolkit, constant.getLabel());
			if (!constant.isVisible()) {
				button.setVisible(false);
				button.setLayoutData("hidemode 3"); //$NON-NLS-1$
			}
		}
	}

	public IDisposable addSelectionListener(ISelectionChangedListener listener) {
		return fListeners.add(listener);
	}

	/**
	 * Selects the radio at the given index and deselects the others.
	 * 
	 * @param notify
	 *            whether the listeners are told about the new selection
	 */
	public void select(int index, boolean notify) {
		for (int i = 0; i < fButtons.size(); i++) {
			fButtons.get(i).setSelection(i == index);
		}
		if (notify) {
			fireChanged(index);
		}
	}

	private void fireChanged(int index) {
		for (ISelectionChangedListener listener : fListeners) {
			listener.changed(index);
		}
	}
}
