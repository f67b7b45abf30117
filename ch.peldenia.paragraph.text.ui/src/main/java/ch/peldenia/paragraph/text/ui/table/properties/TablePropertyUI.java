/*
 * Renders the table-level property editors: the width and height block from SizePropertyUI,
 * followed by cell padding and cell spacing fields, all backed by one TableProperties object.
 * Padding and spacing edits go straight to the model on every text change. On confirmation, the
 * returned IApply first lets the size editor add its operation and then adds this class's own.
 * Both operations judge cleanliness from the same TableProperties.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.TableProperties;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.dsl.IChangeCollector;

import net.miginfocom.swt.MigLayout;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TablePropertyUI extends PeldeniaCustomProperty
{
	private final static class Operation extends IDialogOperation.Adapter
	{
		private final TableProperties fProperties;

		public Operation(TableProperties properties)
		{
			fProperties = properties;
		}

		@Override
		public boolean isNop()
		{
			return fProperties.isClean();
		}

	}

	public static final String TEXT_TABLE_SIZE_PROPERTY = "textTableSizeProperty";

	private final TableProperties fProperties;

	private Text fCellpaddingText;

	private Text fCellSpacingText;

	private IApply fSizePropertyApply;

	public TablePropertyUI(String id, TableProperties properties)
	{
		super(id);
		fProperties = properties;
	}

	public IApply renderUi(FormToolkit toolKit, Composite composite,
	        IPropertyDialog dialog)
	{
		// TableProperties is passed as the ISizeProperty, so the size editor and the fields below
		// edit the same object.
		final SizePropertyUI sizeUI = new SizePropertyUI(
		        TEXT_TABLE_SIZE_PROPERTY, fProperties);
		fSizePropertyApply = sizeUI.renderUi(toolKit, composite, dialog);
		final Composite parent = TablePropertiesUiHelper.createComposite(
		        toolKit, composite);
		parent.setLayoutData("growx, wrap");
		// Three columns per row, to hold the label, text and description from createTextLabel.
		parent.setLayout(new MigLayout("wrap 3, novisualpadding, insets 0 0 0 0",
		        "align leading", "[][][][][]"));
		fCellpaddingText = TablePropertiesUiHelper.createTextLabel(toolKit,
		        parent, Messages.txt_ui35, fProperties.getCellPadding(),
		        Messages.txt_ui36);
		fCellpaddingText.addModifyListener(createCellPaddingListener());
		fCellpaddingText.addVerifyListener(PropertiesDialog
		        .createIntVerifyListener(fCellpaddingText, dialog));

		fCellSpacingText = TablePropertiesUiHelper.createTextLabel(toolKit,
		        parent, Messages.txt_ui37, fProperties.getCellSpacing(),
		        Messages.txt_ui38);
		fCellSpacingText.addModifyListener(createCellSpacingListener());
		fCellSpacingText.addVerifyListener(PropertiesDialog
		        .createIntVerifyListener(fCellSpacingText, dialog));
		return new IApply.Adapter()
		{
			@Override
			public void ok(IChangeCollector collector)
			{
				// The size operation is collected before the table operation, and the collector
				// keeps that order.
				fSizePropertyApply.ok(collector);
				collector.add(createOperation());
			}
		};
	}

	private ModifyListener createCellPaddingListener()
	{
		return new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Every modification is written without an update-mode guard, since nothing in
				// this class sets these texts from the model.
				fProperties.setCellPadding(fCellpaddingText.getText());
			}
		};
	}

	private ModifyListener createCellSpacingListener()
	{
		return new ModifyListener()
		{
			@Override
			public void modifyText(ModifyEvent e)
			{
				// Same direct write as cell padding, for the cell spacing text.
				fProperties.setCellSpacing(fCellSpacingText.getText());
			}
		};
	}

	private IDialogOperation createOperation()
	{
		return new Operation(fProperties);
	}

}
