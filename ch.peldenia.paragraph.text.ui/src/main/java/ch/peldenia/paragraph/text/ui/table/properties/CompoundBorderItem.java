/*
 * Builds the compound border editor, with one border row per cell side stacked vertically, and
 * passes dialog confirmation and model updates on to those rows. createControl must run first,
 * because it fills the four IApply fields and the fProperties list that ok and writeChangesToModel
 * rely on. ok forwards to the rows only when this item is selected. writeChangesToModel pushes
 * each row's edits back to its own IBorderProperty.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.text.ui.Activator;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.IBorderProperty;
import ch.peldenia.paragraph.text.ui.table.ICompundBorderProperty;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.dsl.IChangeCollector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CompoundBorderItem implements IDisclosureItem,
        IBorderItemUpdate
{
	private static final String TEXT_CELL_BORDER_PROPERTY = "textCellBorderProperty";
	private final ICompundBorderProperty fProperty;
	private final FormToolkit fKit;
	private IApply fTop;
	private IApply fBottom;
	private IApply fLeft;
	private IApply fRight;
	private final IPropertyDialog fDialog;
	/**
	 * Filled by createBorderSettings in creation order (top, right, bottom, left), so each
	 * createControl call adds four entries.
	 */
	private final List<BorderPropertyUI> fProperties = new ArrayList<BorderPropertyUI>();

	public CompoundBorderItem(FormToolkit kit, ICompundBorderProperty property,
	        IPropertyDialog dialog)
	{
		fProperty = property;
		fKit = kit;
		fDialog = dialog;
	}

	public Control createControl(Composite parent)
	{
		final Composite c = TablePropertiesUiHelper
		        .createComposite(fKit, parent);
		c.setLayout(new FillLayout(SWT.VERTICAL));
		fTop = createBorderSettings(c, fProperty.getTopBorder(),
		        "icons/table/cellborder_top.PNG");
		fRight = createBorderSettings(c, fProperty.getRightBorder(),
		        "icons/table/cellborder_right.PNG");
		fBottom = createBorderSettings(c, fProperty.getBottomBorder(),
		        "icons/table/cellborder_bottom.PNG");
		fLeft = createBorderSettings(c, fProperty.getLeftBorder(),
		        "icons/table/cellborder_left.PNG");
		return c;
	}

	@Override
	public String getText()
	{
		return Messages.txt_ui54;
	}

	@Override
	public String getTypeId()
	{
		return null;
	}

	@Override
	public void ok(boolean isSelected, IChangeCollector collector)
	{
		if (!isSelected)
		{
			return;
		}
		// Each side adds its own changes to the collector, in the order top, bottom, left, right,
		// which differs from the creation order.
		fTop.ok(collector);
		fBottom.ok(collector);
		fLeft.ok(collector);
		fRight.ok(collector);
	}

	@Override
	public void writeChangesToModel()
	{
		for (final BorderPropertyUI property : fProperties)
		{
			property.updateModel();
		}
	}

	/**
	 * Creates one side's BorderPropertyUI with that side's icon and records it for
	 * writeChangesToModel. It then renders it into the shared vertical composite and returns the
	 * IApply that ok later confirms through.
	 */
	private IApply createBorderSettings(Composite composite,
	        IBorderProperty property, String imagePath)
	{
		final BorderPropertyUI borderPropertyUI = BorderPropertyUI
		        .createCellBorder(TEXT_CELL_BORDER_PROPERTY, property,
		                Activator.getImageDescriptor(imagePath));
		fProperties.add(borderPropertyUI);
		final IApply result = borderPropertyUI.renderUi(fKit, composite,
		        fDialog, null, false);
		return result;
	}
}
