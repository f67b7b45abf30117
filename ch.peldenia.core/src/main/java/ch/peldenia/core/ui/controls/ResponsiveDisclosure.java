/*
 * Builds a panel with a vertical column of radio buttons above a one-pixel separator and a stacked
 * content area. Each addItem call creates one button and one control inside the stack. Selecting a
 * button, by a click or through select, puts that item's control on top and notifies listeners
 * when the active item changes. Buttons keep their insertion order and each stores its own
 * listener and type id as widget data, which select relies on, so items must be added before they
 * can be selected.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * ResponsiveDisclosure shows a list of buttons. The buttons can be linked
 * to a widget like a Composite. If you click on a Button, the linked Widget
 * will show up on the Disclosure Window.
 * 
 */
public class ResponsiveDisclosure {

    /**
     * Data key for each button's own selection listener, so selectItem can invoke it directly
     * without an SWT event.
     */
    private static final String KEY_SELECTION_LISTENER = "disclosureSelectionListener";

    /**
     * Data key for the item's type id on each button; select(String) compares against the value
     * stored under it.
     */
    private static final String TYPE_ID= "diclosureTypeId";

	private final Composite fButtonCompsoite;
	private final Composite fChildComposite;
	private final StackLayout fStackLayout;
	private final FormToolkit fToolkit;
	/**
	 * Buttons in addItem order; the index given to select(int) refers to this order.
	 */
	private final List<Button> fButtons = new ArrayList<Button>();
	private final Composite fMainComposite;
	private final ListenerList<IResponsiveDisclosureListener> fListeners = new ListenerList<IResponsiveDisclosureListener>();
	/**
	 * Item whose control is currently on top; stays null until the first selection.
	 */
	protected IDisclosureItem fActiveItem;

	public ResponsiveDisclosure(final FormToolkit toolkit, final Composite parent) {
		this(toolkit, parent, 0);
	}

	public ResponsiveDisclosure(final FormToolkit toolkit, final Composite parent, final int style) {
		fToolkit = toolkit;
		fMainComposite = new Composite(parent, SWT.NONE);
        Device device = Display.getCurrent ();
		Color red = new Color (device, 0xFF, 0x00, 0x00);

		fMainComposite.setBackground(red);
		toolkit.adapt(fMainComposite);
		toolkit.paintBordersFor(fMainComposite);

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		fMainComposite.setLayout(layout);

		fButtonCompsoite = fToolkit.createComposite(fMainComposite, SWT.NONE);
		fButtonCompsoite.setLayout(new RowLayout(SWT.VERTICAL));
		fButtonCompsoite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Separator between the button column and the content, kept one pixel tall through
		// heightHint.
		final Composite seperator = fToolkit.createCompositeSeparator(fMainComposite);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 1;
		seperator.setLayoutData(data);

		fChildComposite = fToolkit.createComposite(fMainComposite, SWT.NONE);
		// A StackLayout shows only its topControl, so every item's control lives in
		// fChildComposite and selectionChanged chooses the visible one.
		fStackLayout = new StackLayout();
		fChildComposite.setLayout(fStackLayout);
		fChildComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Tab traversal moves from the buttons to the content area.
		fMainComposite.setTabList(new Control[] { fButtonCompsoite, fChildComposite });
	}

	public void addItem(final IDisclosureItem item) {
		final Button button = fToolkit.createButton(fButtonCompsoite, item.getText(), SWT.RADIO);

		// The control is parented to the stack composite so it can become its topControl;
		// composites and plain controls are adapted through different toolkit overloads.
		final Control control = item.createControl(fChildComposite);
		if (control instanceof Composite) {
			fToolkit.adapt((Composite) control);
		} else {
			fToolkit.adapt(control, true, true);
		}

		final SelectionListener listener = createSelectionListener(item, control);
		button.addSelectionListener(listener);
		button.setData(KEY_SELECTION_LISTENER, listener);
		button.setData(TYPE_ID, item.getTypeId());

		fButtons.add(button);
	}

	public IDisposable addResponsiveDisclosureListener(final IResponsiveDisclosureListener listener) {
		return fListeners.add(listener);
	}

	public IDisclosureItem getActiveItem() {
		return fActiveItem;
	}

	public Composite getComposite() {
		return fMainComposite;
	}

	/**
	 * Selecting a radio button in code does not clear its siblings, so every button is cleared
	 * first. An index outside the list throws IndexOutOfBoundsException.
	 */
	public void select(final int index) {
		deselectAll();
		selectItem(index);
	}

	/**
	 * Linear search: the first button whose stored type id equals typeId is selected; an unknown
	 * id does nothing and null is rejected.
	 */
	public void select(String typeId) {
		if(typeId == null){
			throw new NullArgumentException("typeId");
		}
		for (int i = 0; i < fButtons.size(); i++) {
			if(typeId.equals(fButtons.get(i).getData(TYPE_ID))){
				select(i);
				return;
			}
		}
	}

	public void setLayoutData(final Object data) {
		fMainComposite.setLayoutData(data);
	}

	private SelectionListener createSelectionListener(final IDisclosureItem item, final Control control) {
		return new SelectionListener() {

			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(final SelectionEvent e) {
				// A null event comes from selectItem. For real events, SWT notifies both the
				// button losing and the one gaining selection, so only the button that is now
				// selected proceeds.
				if (e == null || ((Button) e.widget).getSelection()) {
					selectionChanged(item, control);
				}
			}
		};
	}

	private void deselectAll() {
		for (Button button : fButtons) {
			button.setSelection(false);
		}
	}

	private void selectionChanged(final IDisclosureItem item, final Control control) {
		// topControl is set before the early return, so it is updated even when the item is
		// already active.
		fStackLayout.topControl = control;
		// Re-selecting the active item skips layout, redraw and listener notification.
		if(fActiveItem == item){
			return;
		}
		fActiveItem = item;

		fChildComposite.layout();
		fChildComposite.redraw();
		for (IResponsiveDisclosureListener listener : fListeners) {
			listener.itemSelected(fActiveItem);
		}
	}

	/**
	 * Only the listener stored on that button runs, called with a null event, which widgetSelected
	 * accepts without checking the button state.
	 */
	private void selectItem(final int index) {
		// Set the button to selected and call all selection listners
		fButtons.get(index).setSelection(true);
		((SelectionListener) fButtons.get(index).getData(KEY_SELECTION_LISTENER)).widgetSelected(null);
	}

}
