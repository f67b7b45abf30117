/*
 * Builds the property controls for the graphic counter style: a read-only combo for the padding
 * count and a single-column table listing every CounterDesign. Each control writes the user's
 * choice straight into the shared CounterGraphicModel. Both are set from the model when created,
 * and their listeners keep the model in step afterwards. createChildControl must run before
 * getSelectedDesignIndex, since the viewer field is only set while the table is built.
 */
package ch.peldenia.paragraph.hitcount.properties.graphic;

import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.paragraph.hitcount.model.graphic.CounterDesign;
import ch.peldenia.paragraph.hitcount.nls.Messages;
import ch.peldenia.paragraph.hitcount.properties.AbstractAlignmentCounterItem;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Implements a disclosure item of a counter graphic style view.
 */
public class CounterGraphicItem
	extends AbstractAlignmentCounterItem<CounterGraphicModel> {

	public static final String PADDING_COMBO = "PaddingCountText"; //$NON-NLS-1$
	public static final String HITCOUNT_DESIGN_TABLE = "hitcountDesignTable";  //$NON-NLS-1$
	/**
	 * Set in createTable and null until createChildControl has run.
	 */
	private TableViewer fViewer;

	public CounterGraphicItem(FormToolkit toolKit,
			CounterGraphicModel model) {
		super(toolKit, model);
	}

	@Override
	public void createChildControl(Composite composite) {
		// design gui
		fFormToolkit.createLabel(composite, Messages.hitcount30);
		createPaddingCombo(composite);

		PropertiesDialog.createSpacer(composite);

		fFormToolkit.createLabel(composite, Messages.hitcount9);
		createTable(composite);
	}

	public String getPaddingCount() {
		return getModel().getPaddingCount();
	}

	public int getSelectedDesignIndex() {
		return fViewer.getTable().getSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getText()
	 */
	@Override
	public String getText() {
		return Messages.hitcount3;
	}

	/* (non-Javadoc)
	 * @see ch.peldenia.core.ui.controls.IDisclosureItem#getTypeId()
	 */
	@Override
	public String getTypeId() {
		return "ch.peldenia.paragraph.hitcount.model.CounterGraphicStyle"; //$NON-NLS-1$
	}

	private Combo createPaddingCombo(Composite parent) {
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setLayoutData("growx"); //$NON-NLS-1$
		// Only these four values can be chosen here, so what the combo writes to the model is
		// numeric text that parses when the model is applied.
		combo.setItems(new String[] { "3", "6", "9", "12" }); //$NON-NLS-1$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-2$
		combo.setText(getModel().getPaddingCount());
		Tagger.tag(combo, PADDING_COMBO);

		fFormToolkit.adapt(combo, true, true);

		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Stores the text as chosen, for example "9", not a number; conversion to int
				// happens when the model is applied.
				getModel().setPaddingCount(combo.getText());
			}
		});
		return combo;
	}

	private void createTable(Composite composite) {

		Table table = fFormToolkit
				.createTable(composite, SWT.FULL_SELECTION);
		Tagger.tag(table, HITCOUNT_DESIGN_TABLE);

		table.setLayoutData("grow"); //$NON-NLS-1$
		table.setLinesVisible(true);

		TableColumn column = new TableColumn(table, SWT.NONE);
		SWTHelper.makeColumnEqualsWidth(table, column);

		fViewer = new TableViewer(table);
		fViewer.setContentProvider(new CounterDesignContentProvider());
		fViewer.setLabelProvider(new CounterDesignLabelProvider());
		// The input is CounterDesign.values() in declaration order and no sorter is set, so row i
		// holds the design with ordinal i.
		fViewer.setInput(CounterDesign.values());

		// Preselects the model's design by its ordinal, which relies on that row order.
		table.setSelection(getModel().getDesign().ordinal());

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Maps the selected row back through the same order: selecting row 2 stores
				// CounterDesign.values()[2].
				getModel().setDesign(
						CounterDesign.values()[fViewer.getTable()
								.getSelectionIndex()]);
			}
		});
	}
}
