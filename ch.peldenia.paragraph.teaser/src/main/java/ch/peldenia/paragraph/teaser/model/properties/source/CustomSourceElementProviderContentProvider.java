/*
 * Structured content provider whose input must be a CustomSourceProviderModel; the viewer's
 * elements are that model's toArray result, and no state is held, so dispose and inputChanged do
 * nothing.
 */
package ch.peldenia.paragraph.teaser.model.properties.source;

import ch.peldenia.paragraph.teaser.model.provider.custom.CustomSourceProviderModel;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CustomSourceElementProviderContentProvider implements IStructuredContentProvider
{

    @Override
    public void dispose()
    {
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
	CustomSourceProviderModel handle = (CustomSourceProviderModel) inputElement;
	return handle.toArray();
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

}
