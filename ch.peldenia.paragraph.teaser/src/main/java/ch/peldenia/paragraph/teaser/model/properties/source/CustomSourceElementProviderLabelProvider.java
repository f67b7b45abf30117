/*
 * Label provider for NavigationPageContentReferenceHandle elements: each row's text is the
 * handle's own label, and any other element type fails the cast.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.paragraph.teaser.model.provider.custom.NavigationPageContentReferenceHandle;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;

public class CustomSourceElementProviderLabelProvider extends LabelProvider implements ILabelProvider
{

    @Override
    public String getText(Object element)
    {
	NavigationPageContentReferenceHandle reference = (NavigationPageContentReferenceHandle) element;
	return reference.getLabel();
    }

}
