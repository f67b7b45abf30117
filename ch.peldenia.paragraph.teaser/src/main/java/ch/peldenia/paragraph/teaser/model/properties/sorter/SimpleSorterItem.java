/*
 * Disclosure entry that edits one SimpleSorterModel through an ascending and a descending radio
 * button. createControl builds both buttons, preselects the one for the model's current SortStyle
 * and wires each to a listener that writes its style straight into the model. The model therefore
 * changes as soon as a button is clicked, not when the dialog is applied. The item's type id is
 * whatever the model reports.
 */
package ch.peldenia.paragraph.teaser.model.properties.sorter;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.teaser.model.sorter.SimpleSorterModel;
import ch.peldenia.paragraph.teaser.model.sorter.SortStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class SimpleSorterItem implements IDisclosureItem
{

    private final FormToolkit fToolkit;
    private final String fText;
    private final String fDescText;
    private final String fAscText;
    private final SimpleSorterModel fModel;

    /**
     * The ascending label comes before the descending one in the argument list, and SorterProperty
     * passes its messages in that order.
     */
    public SimpleSorterItem(FormToolkit toolkit, String text, String ascText, String descText, SimpleSorterModel model)
    {
	fToolkit = toolkit;
	fText = text;
	fAscText = ascText;
	fDescText = descText;
	fModel = model;
    }

    @Override
    public Control createControl(Composite parent)
    {
	final Composite buttonComposite = fToolkit.createComposite(parent);
	buttonComposite.setLayout(new RowLayout(SWT.VERTICAL));
	Button[] buttons = new Button[2];

	final Button ascendingButton = fToolkit.createButton(buttonComposite, fAscText, SWT.RADIO);
	ascendingButton.addSelectionListener(createSelectionListener(SortStyle.Ascending));

	final Button descendingButton = fToolkit.createButton(buttonComposite, fDescText, SWT.RADIO);
	descendingButton.addSelectionListener(createSelectionListener(SortStyle.Descending));
	// Slot 0 holds ascending and slot 1 descending, so SortStyle.Ascending must have ordinal 0 and
	// Descending ordinal 1 for the preselection below to pick the right button.
	buttons[0] = ascendingButton;
	buttons[1] = descendingButton;

	// buttons are indexed by the sort style's ordinal
	buttons[fModel.getSortStyle().ordinal()].setSelection(true);

	return buttonComposite;
    }

    @Override
    public String getText()
    {
	return fText;
    }

    @Override
    public String getTypeId()
    {
	return fModel.getTypeId();
    }

    private SelectionListener createSelectionListener(final SortStyle sortStyle)
    {
	return new SelectionListener()
	{
	    @Override
	    public void widgetDefaultSelected(SelectionEvent e)
	    {
		// Double-click or Enter on a radio button has the same effect as a plain selection.
		widgetSelected(e);
	    }

	    @Override
	    public void widgetSelected(SelectionEvent e)
	    {
		fModel.setSortStyle(sortStyle);
	    }
	};
    }

}
