/*
 * Disclosure entry for sorting turned off, with no controls of its own and a fixed type id;
 * SorterProperty adds it first, at index 0.
 */
package ch.peldenia.paragraph.teaser.model.properties.sorter;

import ch.peldenia.core.ui.controls.IDisclosureItem;
import ch.peldenia.paragraph.teaser.nls.Messages;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NullSorterItem implements IDisclosureItem
{

    @Override
    public Control createControl(Composite parent)
    {
	// Hands back the parent unchanged, so choosing this entry adds no widgets.
	return parent;
    }

    @Override
    public String getText()
    {
	return Messages.teaser28;
    }

    @Override
    public String getTypeId()
    {
	return "ch.peldenia.paragraphs.teaser.nullSorter";
    }


}
