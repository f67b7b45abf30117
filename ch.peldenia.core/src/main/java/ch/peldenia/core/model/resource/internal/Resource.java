/*
 * Persistent project resource: a file identified by its file-system name, plus a display name, a
 * ResourceType ordinal and an XML data string with extra values such as width and height. Three
 * derived values are computed lazily and cached: the parsed data map, the file size read from
 * disk, and the generate extension guessed from the file name. Category membership lives in
 * separate relation entities, which the add and remove methods create, restore or remove after
 * notifying listeners. Type-specific behaviour such as getSize runs through accept.
 */
package ch.peldenia.core.model.resource.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.resource.IResourceVisitor;
import ch.peldenia.core.model.resource.ResourceType;
import ch.peldenia.core.repository.resource.IResourceCategoryRelationRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.factory.IPeldeniaObjectFactory;
import ch.peldenia.core.services.image.IImageService;
import ch.peldenia.core.services.resource.IResourceService;
import ch.peldenia.util.FormatUtil;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.xml.XmlHelper;

import java.io.File;
import java.util.Map;

import org.eclipse.swt.graphics.Point;

/**
 * Resource of the project
 */
public class Resource extends DomainEntity implements IProjectResource
{
    // public methods ...................................................................................

    public static IProjectResource create(ResourceType resourceType, String fileSystemName, String name, String data)
    {
        Resource result = new Resource();
        // The caches start empty: fFileSize at -1, and the data map and generate extension at
        // null.
        result.init( resourceType, name, fileSystemName, data );
        return result;
    }

    // protected methods ...............................................................................

    protected Resource() // Prohibit
    {
    }

    /*
     * (non-Javadoc)
     * @see IProjectResource#accept(ch.peldenia.core.model.resource.IResourceVisitor)
     */
    public <T extends IResourceVisitor> T accept(T visitor)
    {
        // The enum constant chooses the visit method; for example, a jpg resource calls visitImage
        // with this resource.
        getResourceType().accept( visitor, this );
        // Returning the same visitor lets callers read its result directly, as getSize does.
        return visitor;
    }

    public IResourceCategoryRelation addCategory( final IUpdateTransaction trx, final IResourceCategoryRelationRepo repo, final ICategory newCategory ) 
    {
        // Listeners are notified before the factory creates the relation from this resource and
        // the category.
        notify( trx, ADDED_TO_CATEGORY );
        return InjectorProvider.getInstance( IPeldeniaObjectFactory.class ).createResourceCategoryRelation( trx, this, newCategory );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#addCategory(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.services.data.IUndoHandle)
     */
    public IResourceCategoryRelation addCategory( IUpdateTransaction trx, IUndoHandle undoHandle )
    {
        notify( trx, ADDED_TO_CATEGORY );
        // Replays the undo handle, such as one returned by removeCategory, and casts what it gives
        // back to the restored relation.
        return (IResourceCategoryRelation) undoHandle.undo( trx );
    }

    // change the data, reset data buffer
    public void changeData( final IUpdateTransaction trx, final String data )
    {
        setData( data );
        // Clearing the cached map makes the next getDataMap parse the new data string; without it,
        // the old values would still be returned.
        fDataMap = null;
        trx.update( this );
    }

    public int compareTo( IProjectResource other )
    {
        // Ordering is by name only, so two resources with the same name compare as equal.
        return this.getName().compareTo( other.getName() );
    }

    /*
     * (non-Javadoc)
     * @see IEntity#copy
     */
    public IEntity copy( final IUpdateTransaction trx, final IEntity result )
    {
        Assert.notSupported();
        return null;
    }

    public String getData()
    {
        return fData;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#getDataMap()
     */
    public Map<String, String> getDataMap()
    {
        // The map is parsed once from the XML data string and reused until changeData clears it.
        if( fDataMap != null ) // buffered data !
        {
            return fDataMap;
        }

        // the data-xml-string ...
        fDataMap = XmlHelper.stringToMap( getData() );
        return fDataMap;
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#getFileSize()
     */
    public long getFileSize()
    {
        // -1 marks a size that has not been read yet. Once read, the value is cached, including a
        // 0 that File.length returns for a missing file.
        if( fFileSize == -1 )
        {
            // file-size is not yet determined !
            fFileSize = readFileSize(); // get file size
        }
        return fFileSize;
    }

    public String getFileSizeAsString()
    {
        return FormatUtil.getFileSizeAsString( getFileSize() );
    }

    public String getFileSystemName()
    {
        return fFileSystemName;
    }

    public IResourceService.GenerateExtension getGenerateExtension()
    {
        if( fGenerateExtension == null )// check buffer
        {
            // Computed once from the file-system name and then kept; see computeGenerateExtensino
            // for the mapping.
            fGenerateExtension = computeGenerateExtensino();
        }
        return fGenerateExtension;
    }

    /**
     * @return
     *        my getName()
     */
    public String getLabel()
    {
        return getName();
    }

    /**
     * @return
     *        Type of the resource
     */
    public ResourceType getResourceType()
    {
        // fType holds the ordinal written by init, so the order of the ResourceType constants must
        // not change.
        return ResourceType.values()[ getType() ];
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#getSize()
     */
    public Point getSize()
    {
        GetSizeVisitor getSizeVisitor = new GetSizeVisitor();
        // For undefined resources the visitor rejects the call through Assert.notSupported. For
        // all other types the point comes from the data map's width and height.
        accept( getSizeVisitor );
        return getSizeVisitor.getResult();
    }

    public int getType()
    {
        return fType;
    }

    /*
     * (non-Javadoc)
     * @see IDomainEntity#getTypeId()
     */
    public String getTypeId()
    {
        return TYPE_ID;
    }

    public void init( final ResourceType type, final String name, final String fileSystemName, final String data )
    {
        super.init();
        // Stored as an ordinal; getResourceType converts it back.
        setType( type.ordinal() );
        setName( name );
        setFileSystemName( fileSystemName );
        setData( data );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#removeCategory(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.repository.resource.IResourceCategoryRelationRepo, ch.peldenia.core.model.resource.ICategory)
     */
    public IUndoHandle removeCategory( final IUpdateTransaction trx, final IResourceCategoryRelationRepo repo, final ICategory category )
    {
        notify( trx, REMOVED_FROM_CATEGORY );
        // The relation is looked up from this resource and the category. The repository removal
        // returns the undo handle that addCategory(trx, undoHandle) can replay.
        IResourceCategoryRelation relation = repo.getRelation( this, category );
        return repo.remove( trx, relation );
    }

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.resource.IProjectResource#removeCategory(ch.peldenia.core.services.data.IUpdateTransaction, ch.peldenia.core.repository.resource.IResourceCategoryRelationRepo, ch.peldenia.core.model.resource.IResourceCategoryRelation)
     */
    public IUndoHandle removeCategory( IUpdateTransaction trx, IResourceCategoryRelationRepo repo, IResourceCategoryRelation currentRelation )
    {
        notify( trx, REMOVED_FROM_CATEGORY );
        // Same as the category variant, but the relation is already known, so no lookup is needed.
        return repo.remove( trx, currentRelation );
    }

    public void setData( final String data )
    {
        fData = data;
    }

    /**
     * Sets the file-system-name of the underlaying (resource-)file.
     * @param newFileSystemName
     *            The new file-system-name of the underlaying file.
     */
    public void setFileSystemName( final String newFileSystemName )
    {
        fFileSystemName = newFileSystemName;
    }

    /**
     * Change the name.
     */
    public void setName( final String name )
    {
        super.setName( name );
    }

    // private methods ..................................................................................

    private IResourceService.GenerateExtension computeGenerateExtensino()
    { // guess the generate-extension from the file-extension, png by default.
        // Comparison ignores case; gif and bmp files fall through to png.
        final String extension = FileIO.extractExtension( getFileSystemName() );
        // For example, clip.SWF gives swf and photo.Jpg gives jpg, while jpeg or any other
        // extension ends in png.
        if( extension.equalsIgnoreCase( "swf" ) )
        {
            return IResourceService.GenerateExtension.swf;
        }
        if( extension.equalsIgnoreCase( "jpg" ) )
        {
            return IResourceService.GenerateExtension.jpg;
        }
        return IResourceService.GenerateExtension.png;
    }

    private long readFileSize()
    {
        // The image service supplies the full path, and the length is read directly from that
        // file.
        final String fullPath = InjectorProvider.getInstance( IImageService.class ).getLocation( this );
        return (new File( fullPath )).length();
    }

    private void setType( final int type )
    {
        fType = type;
    }

    /// attributes ......................................................................................

    /** Size of the resource in Octets or -1 if not yet defined. */
    private long fFileSize = -1;

    /** gets buffered if needed. */
    public Map<String, String> fDataMap;

    /** type of that entity, @see ResourceType */
    private int fType;

    /** The identifier on the file-system. */
    private String fFileSystemName;
    
    /** Distinguishing value of the resource-type. gets buffered if needed. */
    private IResourceService.GenerateExtension fGenerateExtension;

    /**
     * data containing all extra-information. Like for images: width, height.
     */
    private String fData;
}
