/*
 * Media display filter that includes resources an image-checking visitor accepts, with Flash
 * optionally counted, and always includes icons.
 */
package ch.peldenia.core.properties.pic;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.ui.views.resource.IMediaDisplayFilter;
import ch.peldenia.core.ui.views.resource.element.IsImageVisitor;

public class ImageFilter implements IMediaDisplayFilter
{
    private boolean fAcceptFlash;
    
    public ImageFilter()
    {
        // The default constructor accepts Flash.
        this(true);
    }

    public ImageFilter( boolean acceptFlash )
    {
        super();
        fAcceptFlash = acceptFlash;
    }

    public boolean include( IProjectResource resource )
    {
        // The resource decides through the visitor, which carries the Flash setting.
        return resource.accept(new IsImageVisitor(fAcceptFlash)).getResult();
    }
    
    public boolean includeIcons()
    {
        return true;
    }
}
