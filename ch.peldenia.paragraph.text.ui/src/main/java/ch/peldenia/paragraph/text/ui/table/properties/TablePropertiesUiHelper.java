/*
 * Static factories that create toolkit-styled SWT controls for the table property editors and give
 * them MigLayout constraint strings, so the parent of each control is expected to use MigLayout.
 */
package ch.peldenia.paragraph.text.ui.table.properties;

import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.ui.util.LabelEnumHelper;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TablePropertiesUiHelper
{

	public static Combo createCombo(FormToolkit toolkit, Composite parent)
	{
		// Read-only, so the user can only pick listed items, not type a value.
		final Combo combo = new Combo(parent, SWT.READ_ONLY);
		toolkit.adapt(combo, true, true);
		combo.setLayoutData("aligny center, alignx leading");
		return combo;
	}

	public static Composite createComposite(FormToolkit toolkit,
	        Composite parent)
	{
		final Composite result = toolkit.createComposite(parent, SWT.NONE);
		toolkit.paintBordersFor(result);
		return result;
	}

	public static Combo createEnumCombo(FormToolkit toolkit, Composite parent,
	        ILabelEnum currentSelection)
	{
		// The item list comes from the current value's enum through LabelEnumHelper, and
		// currentSelection is handed to SWTHelper along with it.
		final List<ILabelEnum> enumList = LabelEnumHelper
		        .getEnumList(currentSelection);
		final Combo combo = SWTHelper.createEnumCombo(toolkit, parent,
		        enumList, currentSelection);
		combo.setLayoutData("aligny center, alignx leading");
		return combo;
	}

	public static Text createText(FormToolkit toolkit, Composite parent,
	        String textValue)
	{
		final Text text = toolkit.createText(parent, textValue, SWT.NONE);
		// Fixed width of 80 (minimum, preferred and maximum) with a top gap of 5.
		text.setLayoutData("width 80:80:80, gaptop 5");
		return text;
	}

	public static Text createTextLabel(FormToolkit toolkit, Composite parent,
	        String label, String textValue, String desc)
	{
		// Adds three controls (label, text, description), which fill one row of the three-column
		// layouts callers such as TablePropertyUI use.
		toolkit.createLabel(parent, label);
		final Text text = createText(toolkit, parent, textValue);
		toolkit.createLabel(parent, desc);
		return text;
	}

}
