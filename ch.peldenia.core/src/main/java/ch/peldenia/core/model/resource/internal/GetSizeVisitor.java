/*
 * Visitor that reads a resource's pixel size from the width and height entries of its data map
 * into a Point, which getResult returns after accept. Images, animated gifs and flash files are
 * all handled the same way. Undefined resources are rejected through Assert.notSupported. The
 * result stays null until a supported visit has run, and each visit replaces it.
 */
package ch.peldenia.core.model.resource.internal;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceVisitor;
import ch.peldenia.util.assertion.Assert;

import java.util.Map;

import org.eclipse.swt.graphics.Point;

/**
 * Reads the width and height of a resource from its data-map.
 */
public class GetSizeVisitor implements IResourceVisitor
{
    // methods ..................................................................................

    public Point getResult()
    {
        return fResult;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IResourceVisitor#visitAnimGif(ch.peldenia.core.model.resource.IProjectResource)
     */
    public void visitAnimGif( final IProjectResource resource )
    {
        getSize( resource );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IResourceVisitor#visitFlash(ch.peldenia.core.model.resource.IProjectResource)
     */
    public void visitFlash( final IProjectResource resource )
    {
        getSize( resource );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IResourceVisitor#visitImage(ch.peldenia.core.model.resource.IProjectResource)
     */
    public void visitImage( final IProjectResource resource )
    {
        getSize( resource );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IResourceVisitor#visitUndefined(ch.peldenia.core.model.resource.IProjectResource)
     */
    public void visitUndefined( final IProjectResource resource )
    {
        Assert.notSupported();
    }

    // private methods .........................................................................

    private int getInt( final Map<String, String> map, final String key )
    {
        // A missing key makes map.get return null, and parseInt then throws NumberFormatException,
        // as it also does for non-numeric text.
        return Integer.parseInt( map.get( key ) );
    }
    
    private void getSize( final IProjectResource resource )
    {
        Map<String, String> infoMap = resource.getDataMap();
        // For example, a data map with width 32 and height 16 yields Point(32, 16).
        fResult = new Point( getInt( infoMap, IProjectResource.WIDTH ), getInt( infoMap, IProjectResource.HEIGHT ) );
    }
    
    private Point fResult;
}
