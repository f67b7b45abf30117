/*
 * Builds, recognises and parses resource placeholders of the form $(res.<id>.<name>.<kind>) and
 * turns a parsed placeholder into its replacement text. The static methods produce the placeholder
 * and the assist label for a resource. The constructor splits a placeholder string into id, name
 * and FieldKind. generate looks the resource up by id and delegates to that kind's generator,
 * reporting missing or deleted resources to the supplied context.
 */
package ch.peldenia.core.model.resource.deploy;

import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.resource.IResourceRepo;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.resource.deploy.IResourceFieldDeployServiceContext;
import ch.peldenia.util.assertion.Assert;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Special <code>String</code> pattern for replacable-entities, e.g. images.
 */
public class ResourceField
{
    /** Resource-field-pattern: $(res.id.name.kind) */
    private static final Pattern sFieldPattern = Pattern.compile( "(\\$\\(res\\.)(\\d+)\\.(\\w*)\\.(\\w*)\\)" );

    public static String getAssistLabel( final IProjectResource resource, final FieldKind kind )
    {
        return new StringBuilder( getResourceName( resource ) ).append( " " ).append( kind.getSuffix() ).toString();
    }

    public static String getFieldString( final IProjectResource resource, final FieldKind kind )
    {
        // For example, resource 12 named "logo.png" with kind path gives
        // "$(res.12.logo_png.path)", which the pattern matches with groups 12, logo_png and path.
        return new StringBuilder( "$(res." ).append( resource.getId() ).append( "." ).append( ResourceField.getResourceName(
                resource ) ).append( "." ).append( kind.getSuffix() ).append( ")" ).toString();
    }

    public static boolean isResourceField( final String fieldString )
    {
        final Matcher m = sFieldPattern.matcher( fieldString );
        return m.matches();
    }

    private static String getResourceName( final IProjectResource resource )
    {
        // Dots and dashes become underscores so the name fits the \w* name group of the pattern.
        return resource.getName().replace( '.', '_' ).replace( '-', '_' );
    }

    private final FieldKind fFieldKind;
    private final int fResourceId;
    private final String fResourceName;

    public ResourceField( final String fieldString )
    {
        /// check pattern
        final Matcher m = sFieldPattern.matcher( fieldString );
        // Rejects any string that is not a complete placeholder. A digit group beyond int range
        // still passes here but makes parseInt below throw NumberFormatException.
        Assert.assertParam( m.matches(), "the Field is not valid: " + fieldString );

        /// id; name; kind
        fResourceId = Integer.parseInt( m.group( 2 ) );
        fResourceName = m.group( 3 );
        // An unrecognised suffix becomes FieldKind.unknown, whose generator returns null, so
        // generate then yields null.
        fFieldKind = FieldKind.parseKind( m.group( 4 ) );
    }

    /**
     * Gets the value of the field; a missing or deleted resource is reported to the context.
     * @return
     * 		 replacement for the field or <code>null</code> if replacement should not be done
     */
    public String generate( final IResourceFieldDeployServiceContext callbackProvider )
    {
        final IResourceRepo resourceRepo = (IResourceRepo) InjectorProvider.getInstance( IRepoRegistry.class ).getRepo(
                IProjectResource.TYPE_ID );
        final IProjectResource resource = resourceRepo.get( fResourceId );
        if( (resource != null) && !resource.isDeleted() )
        {
            // The context is passed as the link resolver, which path fields use to resolve the
            // download link address.
            return fFieldKind.getGeneratorString( resource, callbackProvider );
        }
        else
        // error handling
        {
            // Only the id and the name stored in the placeholder are available to report, since
            // the resource itself could not be used.
            callbackProvider.reportProblem( fResourceId, fResourceName );
        }
        return null;
    }

    public FieldKind getFieldKind()
    {
        return fFieldKind;
    }

    public int getResourceId()
    {
        return fResourceId;
    }

    public String getResourceName()
    {
        return fResourceName;
    }
}
