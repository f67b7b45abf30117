/*
 * Wraps one shorthand BorderPropertyUI for a single IBorderProperty as a disclosure item.
 * createControl renders the editor and keeps both the UI and its IApply, so it must run before ok
 * or writeChangesToModel. ok adds changes only when this item is selected.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.IBorderProperty;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.properties.dsl.IChangeCollector;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ShortHandBorderItem implements IDisclosureItem,
        IBorderItemUpdate
{
	private static final String TEXT_SHORT_HAND_BORDER_PROPERTY = "textShortHandBorderProperty";
	private final IBorderProperty fProperty;
	private final FormToolkit fToolKit;
	private IApply fApply;
	private final IPropertyDialog fDialog;
	/**
	 * Set in createControl. writeChangesToModel copies its edits back into fProperty.
	 */
	private BorderPropertyUI fPropertyUI;

	public ShortHandBorderItem(FormToolkit toolKit, IBorderProperty border,
	        IPropertyDialog dialog)
	{
		fToolKit = toolKit;
		fProperty = border;
		fDialog = dialog;
	}

	@Override
	public Control createControl(Composite parent)
	{
		final Composite c = TablePropertiesUiHelper.createComposite(fToolKit,
		        parent);
		c.setLayout(new FillLayout());
		fPropertyUI = BorderPropertyUI.createShortHand(
		        TEXT_SHORT_HAND_BORDER_PROPERTY, fProperty);
		fApply = fPropertyUI.renderUi(fToolKit, c, fDialog, null, false);
		return c;
	}

	@Override
	public void ok(boolean isSelected, IChangeCollector collector)
	{
		if (!isSelected)
		{
			return;
		}
		// Delegates to the rendered editor. Unselected items contribute nothing, so when several
		// items share one collector, only the selected one's changes reach it.
		fApply.ok(collector);
	}

	@Override
	public String getText()
	{
		return Messages.txt_ui53;
	}

	@Override
	public String getTypeId()
	{
		return null;
	}

	@Override
	public void writeChangesToModel()
	{
		fPropertyUI.updateModel();
	}
}
