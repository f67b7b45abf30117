package ch.peldenia.core.model.resource;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.repository.resource.IResourceCategoryRelationRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.resource.IResourceService;

import java.util.Map;

import org.eclipse.swt.graphics.Point;

/**
 * Resource of the project.
 */
public interface IProjectResource extends IDomainEntity, Comparable<IProjectResource>
{
    /** Type-ID for instances of that domain-type.*/
    public static final String TYPE_ID = "Resource";
    
    /** Removed from Category. @see IResourceCategoryRelation */
    public static final String REMOVED_FROM_CATEGORY = "RemovedFromCategory";
    /** Added to Category. @see IResourceCategoryRelation */
    public static final String ADDED_TO_CATEGORY = "AddedToCategory";

    /** Existing resource-file-data has been changed. */
    public static final String RESOURCE_FILE_CHANGED = "resourceFileChanged";
    
    /** Width of the picture in the metadata. */
    public static final String WIDTH = "width";
    /** Height of the picture in the metadata. */
    public static final String HEIGHT = "height";    
    
    /// public methods ...........................................................................................

    /**
     * Accept the <code>visitor</code> for
     * <code>this</code>.
     * @param visitor
     *            <code>IResourceVisitor</code> to accept
     * @return the <code>visitor</code> itself.
     */
    public <T extends IResourceVisitor> T accept(T visitor);

    /**
     * Adds the <code>category</code> to this resource.
     * @param newCategory
     *            The new category for this resource.
     * @param trx
     * @param repo
     * 
     * @return the build relation
     */
    public IResourceCategoryRelation addCategory(IUpdateTransaction trx, IResourceCategoryRelationRepo repo, ICategory newCategory);

    /**
     * Adds the <code>category</code> to this resource.
     * @param undoHandle 
     * @param trx 
     */
    public IResourceCategoryRelation addCategory(IUpdateTransaction trx, IUndoHandle undoHandle);

    /**
     * Change the <code>data</code> of <code>this</code>.
     * 
     * @param trx
     * @param data
     * 			New data.
     */
    public void changeData(IUpdateTransaction trx, String data);

    /**
     * @return Data-map corresponding to the data-attribute of that resource.
     */
    public Map<String, String> getDataMap();

    /**
     * @return
     * 		Size of the resource-file in octets.
     */
    public long getFileSize();

    /**
     * @return
     * 		File-size in bytes of the resource-file with unit.
     */
    public String getFileSizeAsString();

    /**
     * @return
     *        File-name which identifies the resource on the file-system.
     */
    public String getFileSystemName();

    /**
     * @return
     * 		value of the generate-extension
     */
    public IResourceService.GenerateExtension getGenerateExtension();

    /**
     * @return
     *        Resource-type of <code>this</code>.
     */
    public ResourceType getResourceType();

    /**
     * Width and height of the resource. In Resource this runs GetSizeVisitor, which parses the
     * WIDTH and HEIGHT entries of getDataMap() as decimal ints. For example, entries width=120 and
     * height=80 give Point(120, 80). A missing or non-numeric entry throws NumberFormatException,
     * and an undefined resource type fails through Assert.notSupported(). A new Point is built on
     * each call, and nothing reads the file itself.
     */
    public Point getSize();

    /**
     * Removes the <code>category</code> from this resource.
     * 
     * @param category
     *            The category to remove from this resource.
     * @param trx
     * @param repo
     */
    public IUndoHandle removeCategory(IUpdateTransaction trx, IResourceCategoryRelationRepo repo, ICategory category);

    /**
     * Removes the <code>category</code> from this resource.
     * @param trx 
     */
    public IUndoHandle removeCategory(IUpdateTransaction trx, IResourceCategoryRelationRepo repo, IResourceCategoryRelation relation);
}
