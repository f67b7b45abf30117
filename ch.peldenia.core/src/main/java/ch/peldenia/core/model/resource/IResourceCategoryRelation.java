package ch.peldenia.core.model.resource;

import ch.peldenia.core.model.IEntity;

/**
 * Relation between {@link IProjectResource} and {@link ICategory}.
 *
 */
public interface IResourceCategoryRelation extends IEntity {
    /** Type-ID for instances of that domain-type. */
    public static final String TYPE_ID = "ResourceCategoryRelation";

    /**
     * @return ID of the category
     */
    public int getRefCategory();

}
