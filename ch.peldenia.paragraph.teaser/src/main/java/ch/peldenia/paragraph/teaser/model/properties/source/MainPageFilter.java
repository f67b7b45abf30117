/*
 * Viewer filter that shows only navigation elements whose isMainPage is true; every element passed
 * in has to be an IAbstractNavigationElement.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.core.model.navigation.IAbstractNavigationElement;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class MainPageFilter extends ViewerFilter
{

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
	IAbstractNavigationElement navElement = (IAbstractNavigationElement) element;
	return navElement.isMainPage();
    }

}
