/*
 * Renders width and height editors, each a text field plus a unit combo, and keeps them in step
 * with an ISizeProperty in both directions. User edits go through the modify and selection
 * listeners into updateWidth or updateHeight, which write text and unit to the model once the text
 * is a valid integer. Model changes reported through modelChangedBySelection come back through
 * updateUI. updateUI raises fChanges so the listeners fired by its own setText and select calls do
 * not write the same values back. renderUi returns an IApply whose operation counts as a no-op
 * while the model is clean.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.IPropertyListener;
import ch.peldenia.paragraph.text.ui.table.ISizeProperty;
import ch.peldenia.paragraph.text.ui.table.SizeUnit;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.NumericUtil;
import ch.peldenia.util.ui.swt.Tagger;

import net.miginfocom.swt.MigLayout;

import org.apache.commons.lang.NullArgumentException;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SizePropertyUI extends PeldeniaCustomProperty
{
	/**
	 * Dialog operation for the size edits, which counts as a no-op exactly when the model reports
	 * itself clean.
	 */
	private final static class Operation extends IDialogOperation.Adapter
	{

		private final ISizeProperty fProperties;

		public Operation(ISizeProperty properties)
		{
			fProperties = properties;
		}

		@Override
		public boolean isNop()
		{
			return fProperties.isClean();
		}

	}

	public static final String TABLE_CELL_HEIGHT_COMBO = "tableCellHeightCombo";
	public static final String TABLE_CELL_WIDTH_COMBO = "tableCellWidthCombo";
	public static final String TABLE_CELL_HEIGHT_TEXT = "tableCellHeightText";
	public static final String TABLE_CELL_WIDTH_TEXT = "tableCellWidthText";

	private Text fWidthText;
	private Text fHeightText;
	private Combo fWidthUnitCombo;
	private final ISizeProperty fProperties;
	private Combo fHeightUnitCombo;
	/**
	 * Nesting depth of updateUI. Any value above zero marks the widgets as being set from the
	 * model rather than by the user.
	 */
	private int fChanges;

	public SizePropertyUI(String id, ISizeProperty propertyDto)
	{
		super(id);
		fProperties = propertyDto;
	}

	public IApply renderUi(FormToolkit toolKit, Composite composite,
	        IPropertyDialog dialog)
	{
		// All three arguments are required. A null one fails with NullArgumentException before any
		// listener or widget is created.
		if (toolKit == null)
		{
			throw new NullArgumentException("toolKit");
		}
		if (composite == null)
		{
			throw new NullArgumentException("composite");
		}
		if (dialog == null)
		{
			throw new NullArgumentException("dialog");
		}
		registerListener();
		final Composite parent = TablePropertiesUiHelper.createComposite(
		        toolKit, composite);
		parent.setLayoutData("growx, wrap");
		// Three columns per row (label, text field, unit combo), and the -2 row gap pulls the
		// second row up against the first.
		parent.setLayout(new MigLayout("wrap 3, novisualpadding, insets 0 0 0 0",
		        "align leading", "[]-2[][][][]"));

		toolKit.createLabel(parent, Messages.txt_ui33);
		fWidthText = TablePropertiesUiHelper.createText(toolKit, parent,
		        fProperties.getWidth());
		Tagger.tag(fWidthText, getId() + TABLE_CELL_WIDTH_TEXT);
		fWidthText.addModifyListener(createWidthListener());
		fWidthText.addVerifyListener(PropertiesDialog.createIntVerifyListener(
		        fWidthText, dialog));
		fWidthUnitCombo = TablePropertiesUiHelper.createEnumCombo(toolKit,
		        parent, fProperties.getWidthUnit());
		Tagger.tag(fWidthUnitCombo, getId() + TABLE_CELL_WIDTH_COMBO);
		fWidthUnitCombo.setLayoutData("gaptop 6, gapbottom 0");
		fWidthUnitCombo.addSelectionListener(createSizeUnitWidthListener());

		toolKit.createLabel(parent, Messages.txt_ui34);
		fHeightText = TablePropertiesUiHelper.createText(toolKit, parent,
		        fProperties.getHeight());
		Tagger.tag(fHeightText, getId() + TABLE_CELL_HEIGHT_TEXT);
		fHeightText.addModifyListener(createHeightListener());
		fHeightText.addVerifyListener(PropertiesDialog.createIntVerifyListener(
		        fHeightText, dialog));

		fHeightUnitCombo = TablePropertiesUiHelper.createEnumCombo(toolKit,
		        parent, fProperties.getHeightUnit());
		Tagger.tag(fHeightUnitCombo, getId() + TABLE_CELL_HEIGHT_COMBO);
		fHeightUnitCombo.setLayoutData("gaptop 6, gapbottom 0");
		fHeightUnitCombo.addSelectionListener(createSizeUnitHeightListener());
		return new ApplyAdapterBridge()
		{
			@Override
			public IDialogOperation getOperation()
			{
				return createOperation();
			}
		};
	}

	/**
	 * Strips every "px" occurrence and parses the rest, so "12px" gives 12, while "auto" or an
	 * empty string give -1 instead of throwing.
	 */
	protected int getValidCssValue(String text)
	{
		text = text.replace("px", "");
		try
		{
			return Integer.parseInt(text);
		}
		catch (final NumberFormatException e)
		{
			// do nothing
		}
		return -1;
	}

	protected void updateHeight()
	{
		// Text that NumericUtil does not accept as an int leaves the model's height unchanged.
		// Value and unit are written together, so a unit change also re-sends the current text.
		if (!NumericUtil.isValidInt(fHeightText.getText()))
		{
			return;
		}
		fProperties.setHeight(fHeightText.getText(),
		        getSizeUnit(fHeightUnitCombo));
	}

	private ModifyListener createHeightListener()
	{
		return new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				// Skips writes caused by updateUI setting the text from the model.
				if (isInUpdateMode())
				{
					return;
				}
				updateHeight();
			}

		};
	}

	private IDialogOperation createOperation()
	{
		return new Operation(fProperties);
	}

	private SelectionListener createSizeUnitHeightListener()
	{
		return new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (isInUpdateMode())
				{
					return;
				}
				// A unit change re-sends the current height text with the new unit, subject to the
				// same integer check.
				updateHeight();
			}
		};
	}

	private SelectionListener createSizeUnitWidthListener()
	{
		return new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (isInUpdateMode())
				{
					return;
				}
				updateWidth();
			}
		};
	}

	private ModifyListener createWidthListener()
	{
		return new ModifyListener()
		{

			@Override
			public void modifyText(ModifyEvent e)
			{
				if (isInUpdateMode())
				{
					return;
				}
				updateWidth();
			}

		};
	}

	/**
	 * Maps the combo index to the enum constant of the same ordinal; for example, index 1 gives
	 * SizeUnit.values()[1]. This needs the combo items in enum declaration order, which matches
	 * updateUI selecting by ordinal. With no selection the index is -1 and the array access
	 * throws.
	 */
	private SizeUnit getSizeUnit(Combo combo)
	{
		return SizeUnit.values()[combo.getSelectionIndex()];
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
		// Each renderUi call adds one model listener, which runs updateUI whenever the model is
		// changed by a selection.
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

		// Incremented before the updates and decremented in finally, so the guard is lifted even
		// if a setter throws. Nested calls keep it raised until the outermost one ends.
		fChanges++;
		try
		{
			fHeightText.setText(fProperties.getHeight());
			fHeightUnitCombo.select(fProperties.getHeightUnit().ordinal());
			fWidthText.setText(fProperties.getWidth());
			fWidthUnitCombo.select(fProperties.getWidthUnit().ordinal());
		}
		finally
		{
			fChanges--;
		}
	}

	private void updateWidth()
	{
		if (!NumericUtil.isValidInt(fWidthText.getText()))
		{
			return;
		}
		fProperties.setWidth(fWidthText.getText(),
		        getSizeUnit(fWidthUnitCombo));
	}
}
