/*
 * Pairs a check box, or an image toggle button, with a control supplied by an IEnablingItem, and
 * enables that control's widget tree according to the button. Options are gathered in the builder,
 * and build creates the composite with its layout. setItem then creates the button and the
 * control, and must run before any method that uses them. Each button click recursively enables or
 * disables the control tree, records the state and reports it to the item through enabled(). The
 * inverse option flips the relation between selection and enablement.
 */
package ch.peldenia.core.ui.controls;

import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;

/**
 * ResponsiveEnabling shows a widget with an associated button for
 * enabling/disabling it. By default the button is a check box; with
 * setToggle(ImageDescriptor) it becomes a toggle button showing the image.
 * 
 * This class can be used as data container for widget linked to a flag whether
 * it is enabled or not.
 * 
 */
public class ResponsiveEnabling extends Composite {

	/**
	 * vertical uses one column with the button above the control; horizontal uses two columns side
	 * by side.
	 */
	public enum Orientation {
		vertical, horizontal
	}

	public static class ResponsiveEnablingBuilder {
		private FormToolkit fFormKit;
		private Composite fParent;
		private Orientation fOrientation = Orientation.vertical;
		/**
		 * When true, disableControl enables the controls while the button is unselected and
		 * disables them while it is selected.
		 */
		private boolean fInverse = false;
		private ImageDescriptor fImageDesc;
		private int fButtonStyle = SWT.CHECK;

		/**
		 * The composite keeps this builder and reads its fields again in setItem and
		 * disableControl.
		 */
		public ResponsiveEnabling build(FormToolkit kit, Composite parent) {
			this.fFormKit = kit;
			this.fParent = parent;
			return new ResponsiveEnabling(this);
		}

		public Orientation getOrientation() {
			return fOrientation;
		}

		public ResponsiveEnablingBuilder setInverse(boolean inverse) {
			fInverse = inverse;
			return this;
		}

		public ResponsiveEnablingBuilder setOrientation(Orientation orientation) {
			this.fOrientation = orientation;
			return this;
		}

		/**
		 * With an image set, setItem creates a plain SWT Button showing only the image, without
		 * the toolkit and without text.
		 */
		public ResponsiveEnablingBuilder setToggle(ImageDescriptor imageDesc) {

			fImageDesc = imageDesc;
			fButtonStyle = SWT.TOGGLE;
			return this;
		}

	}

	public static ResponsiveEnablingBuilder create() {
		return new ResponsiveEnablingBuilder();
	}

	private Control fControl;
	private Button fButton;
	private IEnablingItem fItem;
	private final ResponsiveEnablingBuilder fBuilder;
	/**
	 * Last state applied by changeState or setStateEnabled; isItemEnabled returns it.
	 */
	private boolean fState;

	private ResponsiveEnabling(ResponsiveEnablingBuilder builder) {
		super(builder.fParent, SWT.NONE);
		fBuilder = builder;

		if (fBuilder.fFormKit != null) {
			fBuilder.fFormKit.adapt(this);
			fBuilder.fFormKit.paintBordersFor(this);
		}
		final TableWrapLayout layout = new TableWrapLayout();
		layout.makeColumnsEqualWidth = false;
		layout.numColumns = fBuilder.fOrientation == Orientation.vertical ? 1 : 2;
		layout.leftMargin = 7;
		layout.rightMargin = 0;
		layout.topMargin = 0;
		layout.bottomMargin = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		setLayout(layout);
	}

	public boolean isItemEnabled() {
		return fState;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fButton.setEnabled(enabled);
		if (!enabled) {
			disableControl(fControl, false);
		} else if (fState) {
			disableControl(fControl, true);
		}
	}

	/**
	 * The button is created before the inner composite, so with the two-column horizontal layout
	 * the button sits left of the control.
	 */
	public void setItem(final IEnablingItem item) {
		fItem = item;
		if (fBuilder.fImageDesc == null) {
			if (fBuilder.fFormKit != null) {
				fButton = fBuilder.fFormKit.createButton(this, item.getText(), fBuilder.fButtonStyle);
			} else {
				fButton = new Button(this, fBuilder.fButtonStyle);
				fButton.setText(item.getText());
			}
		} else {
			fButton = new Button(this, fBuilder.fButtonStyle);
			fButton.setImage(SWTHelper.getImage(fButton, fBuilder.fImageDesc));
		}

		final Composite customParent;

		if (fBuilder.fFormKit != null) {
			customParent = fBuilder.fFormKit.createComposite(this);
			fBuilder.fFormKit.paintBordersFor(customParent);
		} else {
			customParent = new Composite(this, SWT.NONE);
		}

		customParent.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL_GRAB));

		final TableWrapLayout layout = new TableWrapLayout();
		// A left margin of 17 in the vertical layout indents the control under the button; 2 in
		// the horizontal layout.
		layout.leftMargin = fBuilder.fOrientation == Orientation.vertical ? 17 : 2;
		layout.rightMargin = 2;
		layout.topMargin = 2;
		layout.bottomMargin = 2;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		customParent.setLayout(layout);
		fControl = item.createControl(customParent);

		// The control starts disabled until the first state change.
		fControl.setEnabled(false);
		// Default layout data is applied only if the item's control has not set its own.
		if (fControl.getLayoutData() == null) {
			fControl.setLayoutData(new TableWrapData(TableWrapData.FILL_GRAB, TableWrapData.FILL));
		}

		fButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changeState();
			}
		});
	}

	/**
	 * Changing the selection in code fires no SWT selection event, so neither the state, the
	 * control tree nor the item is updated here.
	 */
	public void setSelection(boolean selected) {
		fButton.setSelection(selected);
	}

	/**
	 * Brings the button, the recorded state, the control tree and the item callback in line in one
	 * call.
	 */
	public void setStateEnabled(boolean enabled) {
		fButton.setSelection(enabled);
		fState = enabled;
		changeState();
	}

	public void tagButton(String id) {
		Tagger.tag(fButton, id);
	}

	protected void disableControl(Control control, boolean selection) {
		// XOR of inverse and selection: with inverse false and selection true the control is
		// enabled; with inverse true and selection true it is disabled.
		control.setEnabled(fBuilder.fInverse ^ selection);

		// A nested ResponsiveEnabling is switched itself, but its children are left to its own
		// state handling.
		if (control instanceof ResponsiveEnabling) {
			return;
		}
		if (control instanceof Composite) {
			for (final Control childControl : ((Composite) control).getChildren()) {
				disableControl(childControl, selection);
			}
		}
	}

	/**
	 * Reads the button selection, applies it to the control tree, stores it and then notifies the
	 * item.
	 */
	private void changeState() {
		disableControl(fControl, fButton.getSelection());
		fState = fButton.getSelection();
		fItem.enabled(fState);
	}

}
