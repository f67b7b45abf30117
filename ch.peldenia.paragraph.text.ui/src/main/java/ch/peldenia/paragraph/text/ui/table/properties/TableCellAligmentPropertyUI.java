/*
 * Renders two combos, one for horizontal text alignment and one for vertical alignment, bound to
 * TableCellProperties in both directions. A combo selection writes the matching enum constant into
 * the model. Model changes signalled through modelChangedBySelection reselect the combos through
 * updateUI. While updateUI runs, fChanges is above zero, so the selection listeners skip writing
 * back. The returned IApply supplies an operation that counts as a no-op while the properties are
 * clean.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.IPropertyListener;
import ch.peldenia.paragraph.text.ui.table.TableCellProperties;
import ch.peldenia.paragraph.text.ui.table.TextAlign;
import ch.peldenia.paragraph.text.ui.table.VerticalAligment;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TableCellAligmentPropertyUI extends PeldeniaCustomProperty
{
	private final static class Operation extends IDialogOperation.Adapter
	{
		private final TableCellProperties fProperties;

		public Operation(TableCellProperties properties)
		{
			fProperties = properties;
		}

		@Override
		public boolean isNop()
		{
			return fProperties.isClean();
		}

	}

	private final TableCellProperties fProperties;
	private Combo fTextAlignCombo;
	private Combo fVerticalAlignCombo;
	/**
	 * Raised only during updateUI, to mark combo changes that come from the model.
	 */
	private int fChanges;

	public TableCellAligmentPropertyUI(String id,
	        TableCellProperties propertyDto)
	{
		super(id);
		fProperties = propertyDto;
	}

	public IApply renderUi(FormToolkit toolKit, Composite parent,
	        IPropertyDialog dialog)
	{
		// Each call adds one more model listener, which routes modelChangedBySelection into
		// updateUI.
		registerListener();
		final Composite composite = TablePropertiesUiHelper.createComposite(
		        toolKit, parent);
		composite.setLayoutData("grow");
		// Two columns, label then combo, wrapping after each pair.
		composite.setLayout(new MigLayout("wrap 2, insets 0 0 0 0", "", ""));

		toolKit.createLabel(composite, Messages.txt_ui51);
		fTextAlignCombo = TablePropertiesUiHelper.createEnumCombo(toolKit,
		        composite, fProperties.getTextAlign());
		// Minimum, preferred and maximum width are all 140, so both combos get the same width.
		fTextAlignCombo.setLayoutData("width 140:140:140");
		fTextAlignCombo.addSelectionListener(createTextAlignListener());

		toolKit.createLabel(composite, Messages.txt_ui52);
		fVerticalAlignCombo = TablePropertiesUiHelper.createEnumCombo(toolKit,
		        composite, fProperties.getVerticalAlign());
		fVerticalAlignCombo.setLayoutData("width 140:140:140");
		fVerticalAlignCombo.addSelectionListener(createVerticalAlignListener());
		return new ApplyAdapterBridge()
		{
			@Override
			public IDialogOperation getOperation()
			{

				return TableCellAligmentPropertyUI.this.createOperation();
			}
		};
	}

	private IDialogOperation createOperation()
	{
		return new Operation(fProperties);
	}

	private SelectionListener createTextAlignListener()
	{
		return new SelectionListener()
		{

			// Default selection (for example Enter in the combo) changes nothing. Only
			// widgetSelected updates the model.
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (isInUpdateMode())
				{
					return;
				}
				// The selection index is used as the ordinal; for example, index 2 selects
				// TextAlign.values()[2]. So the combo items must follow the enum's declaration
				// order.
				fProperties.setTextAlign(TextAlign.values()[fTextAlignCombo
				        .getSelectionIndex()]);

			}
		};
	}

	private SelectionListener createVerticalAlignListener()
	{
		return new SelectionListener()
		{

			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}

			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (isInUpdateMode())
				{
					return;
				}
				// Same ordinal mapping as the text alignment combo, applied to VerticalAligment.
				fProperties
				        .setVerticalAlign(VerticalAligment.values()[fVerticalAlignCombo
				                .getSelectionIndex()]);

			}
		};
	}

	private boolean isInUpdateMode()
	{
		if (fChanges > 0)
		{
			return true;
		}
		return false;
	}

	private void registerListener()
	{
		fProperties.addListener(new IPropertyListener()
		{
			@Override
			public void modelChangedBySelection()
			{
				updateUI();
			}
		});

	}

	private void updateUI()
	{

		fChanges++;
		try
		{
			// Selecting by ordinal mirrors the index lookup in the listeners. The raised fChanges
			// keeps those listeners from writing the values straight back.
			fTextAlignCombo.select(fProperties.getTextAlign().ordinal());
			fVerticalAlignCombo.select(fProperties.getVerticalAlign().ordinal());

		}
		finally
		{
			fChanges--;
		}
	}
}
