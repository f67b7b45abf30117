/*
 * Link entity that joins one resource to one category by their integer ids rather than object
 * references. create builds an instance, and init runs the base entity initialisation before
 * setting both ids. Copying is not supported.
 */
package ch.peldenia.core.model.resource.internal;

import ch.peldenia.core.model.Entity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.util.assertion.Assert;

/**
 * relation between two entities, resource and category.
 */
public class ResourceCategoryRelation extends Entity implements IResourceCategoryRelation {
    /**
     * Argument order matters: the first id is the resource and the second the category. Both are
     * plain ints, and nothing looks them up or checks them.
     */
    public static IResourceCategoryRelation create( final int resourceId, final int categoryId ) {

        ResourceCategoryRelation result = new ResourceCategoryRelation();
        result.init(resourceId, categoryId);
        return result;
    }

    // protected methods ...................................................................................................

    protected ResourceCategoryRelation() {}

    /*
     * (non-Javadoc)
     * @see IEntity#copy
     */
    @Override
    public IEntity copy(final IUpdateTransaction trx, final IEntity result) {
        // Copying relations is rejected through Assert.notSupported, as in Category and Resource.
        Assert.notSupported();
        return null;
    }

    // public access methods........................................................................................................
    public int getRefCategory() {
        // This is the category id that IResourceCategoryRelation exposes; the resource id is
        // available only on this class.
        return fRefCategory;
    }

    public int getRefResource() {
        return fRefResource;
    }

    // override methods ................................................................................................................

    /*
     * (non-Javadoc)
     * @see ch.peldenia.core.model.IDomainEntity#getTypeId()
     */
    public String getTypeId() {
        return TYPE_ID;
    }

    public void init(final int resourceId, final int categoryId) {
        // The base initialisation runs before the two ids are set, matching how Category and
        // Resource initialise.
        super.init();

        // initialize attributes
        setRefResource(resourceId);
        setRefCategory(categoryId);
    }

    public void setRefCategory(final int refCategory) {
        fRefCategory = refCategory;
    }

    public void setRefResource(final int refResource) {
        fRefResource = refResource;
    }

    // private attributes ..................................................................................................................
    /** reference to the ICategory. */
    public int fRefCategory;

    /** Reference to the IProjectResource. */
    private int fRefResource;
}
