/*
 * Orders design themes alphabetically with a locale-sensitive Collator, by theme name when
 * constructed with true and by design name otherwise.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignTheme;

import java.text.Collator;
import java.util.Comparator;

public final class DesignComparator implements Comparator<IDesignTheme>
{

    private final Collator fCollator;
    private boolean fThemeName;

    /**
     * The Collator is taken for the default locale once, at construction.
     */
    public DesignComparator(boolean theme)
    {
        fCollator = Collator.getInstance();
        fThemeName = theme;
    }

    @Override
    public int compare(IDesignTheme o1, IDesignTheme o2)
    {
        if(fThemeName)
        {
            return fCollator.compare(o1.getThemeName(), o2.getThemeName());
        }
        
        return fCollator.compare(o1.getDesignName(), o2.getDesignName());
    }
}
