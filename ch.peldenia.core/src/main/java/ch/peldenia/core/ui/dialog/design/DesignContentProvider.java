/*
 * Turns a map from design id to its themes into the sorted array a structured viewer shows, with
 * one theme per design.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class DesignContentProvider implements IStructuredContentProvider
{

    @Override
    public void dispose()
    {
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The input must be that map, and each list must hold at least one theme, since its first
        // entry stands for the whole design; an empty map yields an empty array.
        Map<String, List<IDesignTheme>> model = (Map<String, List<IDesignTheme>>) inputElement;
        List<IDesignTheme> designThemes = new ArrayList<IDesignTheme>();
        for (List<IDesignTheme> list : model.values())
        {
            designThemes.add(list.get(0));
        }

        Collections.sort(designThemes, new DesignComparator(false));
        IDesignTheme[] result = new IDesignTheme[designThemes.size()];
        return designThemes.toArray(result);
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
