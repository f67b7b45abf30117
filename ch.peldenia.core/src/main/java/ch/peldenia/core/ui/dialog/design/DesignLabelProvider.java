package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignTheme;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels a theme with its design's name; the dialog's comparator sorts the rows by this text.
 */
public class DesignLabelProvider extends LabelProvider
{

    @Override
    public String getText(Object element)
    {
        return ((IDesignTheme) element).getDesignName();
    }
}
