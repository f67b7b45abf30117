/*
 * Enumerates the supported resource kinds and sends each one to the matching IResourceVisitor
 * method through a constant-specific accept. Resource persists a type as its ordinal and reads it
 * back by indexing values(), so the order of the constants is part of the stored data.
 * resourceTypeFor maps a file extension to a type. getTypeForGifFile refines a gif URL into gif or
 * animGif by counting its frames.
 */
package ch.peldenia.core.model.resource;

import ch.peldenia.util.io.FileIO;

import java.io.InputStream;
import java.net.URL;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * Resource-types of the supported resources of the project.
 */
public enum ResourceType
{
    
    undefined
    {
        // Each constant overrides accept, so dispatch needs no switch; adding a constant forces a
        // choice of visitor method.
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitUndefined( projectResource );
        }
    },
    png
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitImage( projectResource );
        }
    },
    gif
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitImage( projectResource );
        }
    },
    bmp
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitImage( projectResource );
        }
    },
    jpg
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitImage( projectResource );
        }
    },
    animGif
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitAnimGif( projectResource );
        }
    },
    swf
    {
        @Override
        public void accept( IResourceVisitor visitor, IProjectResource projectResource )
        {
            visitor.visitFlash( projectResource );
        }
    };

    // methods .........................................................................................

    public static ResourceType getTypeForGifFile( URL url )
    {
        // This check runs outside the try, so a URL whose extension does not map to gif raises
        // IllegalArgumentException to the caller instead of yielding undefined.
        assertUrlPointsToGif( url );
        try
        {
            InputStream input = url.openStream();
            try
            {
                ImageLoader loader = new ImageLoader();
                // The loader reads every frame. Exactly one frame gives gif, and any other count
                // gives animGif.
                ImageData[] data = loader.load( input );
                // a gif with more than one frame is animated
                if( data.length == 1 )
                {
                    return gif;
                }
                else
                {
                    return animGif;
                }
            }
            finally
            {
                // The stream is closed in finally, so it is released whether loading succeeds or
                // throws.
                input.close();
            }
        }
        catch( Exception e )
        {
            // Any failure to open or decode the file is reported as undefined rather than thrown.
            return undefined;
        }
    }

    public static ResourceType resourceTypeFor( String extension )
    {
        // Matching is exact and case-sensitive, so "PNG" or "jpeg" give undefined. animGif is
        // never returned here, and a null extension throws NullPointerException.
        if( extension.equals( "png" ) ) return png;
        if( extension.equals( "jpg" ) ) return jpg;
        if( extension.equals( "bmp" ) ) return bmp;
        if( extension.equals( "gif" ) ) return gif;
        if( extension.equals( "swf" ) ) return swf;
        return undefined;
    }

    // templates .........................................................................................

    public abstract void accept( IResourceVisitor visitor, IProjectResource self );

    // .................................................................................................

    private static void assertUrlPointsToGif( final URL url )
    {
        // The extension is checked through resourceTypeFor, so the same exact, case-sensitive
        // comparison decides whether the URL counts as a gif.
        final String extension = FileIO.extractExtension( url.getFile() );
        final ResourceType resourceTypeFor = resourceTypeFor( extension );
        if( resourceTypeFor != gif )
        {
            throw new IllegalArgumentException( new StringBuilder( "URL" ).append( url )
                    .append( " does not point to gif-file." ).toString() );
        }
    }

}
