package ch.peldenia.core.model.resource.deploy;

import ch.peldenia.core.model.link.HtmlLinkTarget;
import ch.peldenia.core.model.link.ILinkResolver;
import ch.peldenia.core.model.link.LinkModel;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.resource.deploy.IDeployService;
import ch.peldenia.util.ReflectionUtil;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.graphics.Image;

/**
 * Kinds of the resource-fields, given by the suffix of the field.
 */
public enum FieldKind
{
    /**
     * Unknown suffix; generates nothing.
     */
    unknown
    {
        @Override
        public String getGeneratorString( final IProjectResource resource, final ILinkResolver resolver )
        {

            // A null result means the field text is not replaced, as described in
            // ResourceField.generate.
            return null;
        }

        @Override
        public final String getLabel()
        {
            return this.name();
        }
    },
    /**
     * Link to the deployed resource.
     */
    path
    {
        @Override
        public String getGeneratorString( final IProjectResource resource, final ILinkResolver resolver )
        {
            final LinkModel linkModel = new LinkModel();
            // Builds a download link to the resource that opens in the same window (self). The
            // resolver turns it into the address text.
            linkModel.setSelection( "DownloadLink" );
            linkModel.getDownloadLink().setHtmlLinkTarget( HtmlLinkTarget.self );
            linkModel.getDownloadLink().setResourceId( resource.getId() );
            final IDeployService deployService = InjectorProvider.getInstance( IDeployService.class );
            // Each generated field deploys its resource as a side effect, before the link is
            // resolved. The size and name kinds do the same.
            deployService.deploy( resource );
            return resolver.resolveLinkAdress( linkModel );
        }

        @Override
        public Image getImage( final IProjectResource resource )
        {
            return SWTHelper.getFileTypeImage( FileIO.extractExtension( resource.getFileSystemName() ) );
        }

        @Override
        public final String getLabel()
        {
            return Messages.p137;
        }

    },
    /**
     * File-size of the resource.
     */
    size

    {
        @Override
        public String getGeneratorString( final IProjectResource resource, final ILinkResolver resolver )
        {
            IDeployService deployService = InjectorProvider.getInstance( IDeployService.class );
            deployService.deploy( resource );
            return resource.getFileSizeAsString();
        }

        @Override
        public final String getLabel()
        {
            return Messages.p138;
        }

    },
    /**
     * The name of the given
     * <code>IProjectResource</code>.
     */
    name
    {
        @Override
        public String getGeneratorString( final IProjectResource resource, final ILinkResolver resolver )
        {
            IDeployService deployService = InjectorProvider.getInstance( IDeployService.class );

            deployService.deploy( resource );
            return resource.getName();
        }

        @Override
        public final String getLabel()
        {
            return Messages.p139;
        }

    };

    /**
     * Built once in the static initializer. unknown is left out so code assist never offers it.
     */
    private static Collection<FieldKind> sFieldsForCodeAssist;

    // public methods ...................................................................................

    static
    {
        sFieldsForCodeAssist = createList();
    }

    public static Collection<FieldKind> getListForAssist()
    {
        // Every caller receives the same mutable list instance, so changes made by one caller are
        // seen by all.
        return sFieldsForCodeAssist;
    }

    public static FieldKind parseKind( final String fieldAsString )
    {
        // The suffix must equal a constant name. A suffix that ReflectionUtil does not find maps
        // to unknown, so this never returns null.
        final FieldKind result = (FieldKind) ReflectionUtil.valueOf( FieldKind.class, fieldAsString );
        return (result != null) ? result : unknown;
    }

    // private methods ...............................................................................

    private static Collection<FieldKind> createList()
    {
        // The capacity matches the three kinds added below. Keep the two in step when a kind is
        // added.
        final ArrayList<FieldKind> result = new ArrayList<FieldKind>( 3 );

        result.add( path );
        result.add( size );
        result.add( name );

        return result;
    }

    // templates ...................................................................................
    /**
     * Compute the
     * <code>String</code> which replaces the field.
     * @param resource
     *            Resource of the field
     * @param linkResolver
     *            <code>ILinkResolver</code> for paths
     * @return Replacement or
     *         <code>null</code>
     */
    public abstract String getGeneratorString( IProjectResource resource, ILinkResolver linkResolver );

    /**
     * <code>Image</code> which shows a small image of the given resource
     * @param resource
     *            <code>IProjectResource</code> to show the Image-identification
     * @return
     *         <code>Image</code> to mark the given resource
     */
    public Image getImage( IProjectResource resource )
    {
        // Only path supplies an image. All other kinds return null.
        return null;
    }

    /**
     * 
     * @return
     * 		 label which is for that kind of field used.
     */
    public abstract String getLabel();

    /**
     * 
     * @return
     * 		the name-suffix of that specific field
     */
    public String getSuffix()
    {
        // The suffix is the constant name, so renaming a constant changes the field syntax and
        // stored fields no longer parse to that kind.
        return name();
    }
}
