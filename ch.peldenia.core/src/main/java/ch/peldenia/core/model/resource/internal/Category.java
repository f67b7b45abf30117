/*
 * Persistent category node that keeps its children in an in-memory list and its parent as a
 * reference resolved through the repository registry. The stored CategoryType ordinal decides the
 * capabilities: root and general categories accept sub-categories and resources, and only general
 * ones can be deleted or show properties. addChild and removeChild change the list and pass this
 * category to the transaction. Removal also notifies listeners with the element to select next.
 * init must run before use, because it creates the children list and sets the parent type id that
 * getParent checks.
 */
package ch.peldenia.core.model.resource.internal;

import ch.peldenia.core.model.DomainEntity;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IName;
import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.repository.resource.ICategoryRepo;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistent entity for the category.
 */
public class Category extends DomainEntity implements ICategory {
    // public methods ................................................................................

    public static ICategory create(ICategory parent, String name, CategoryType type) {
        // The protected constructor leaves the fields unset, so instances are built here and init
        // supplies the parent, name, type and an empty children list.
        Category result = new Category();
        result.init(parent, name, type);
        return result;
    }

    // protected methods ................................................................................
    protected Category() {}

    @Override
    public void addChild(IUpdateTransaction trx, ICategory child) {
        // The list is not checked for the child already being present, so adding the same child
        // twice keeps two entries.
        getChildren().add(child);

        trx.update(this);
    }

    @Override
    public IName asName() {
        // This adapter exposes only renaming and reading the name, and both calls go back to this
        // category.
        return new IName() {
            @Override
            public void changeName(final IUpdateTransaction trx, final String name) {
                Category.this.changeName(trx, name);
            }

            @Override
            public String getName() {
                return Category.this.getName();
            }
        };
    }

    @Override
    public boolean canAddCategory() {

        // only root and general categories can have sub-categories.
        if (!isRoot() && !isGeneral()) {
            return false;
        }

        return true;
    }

    /**
     * Same rule as canAddCategory: true for root and general, false for icon, unused and internet.
     */
    @Override
    public boolean canAddResource() {
        /// ...only general and root categories can have sub-resources.
        return isGeneral() || isRoot();
    }

    @Override
    public boolean canBeDeleted() {
        // Only general categories are deletable, so root, icon, unused and internet categories
        // stay in place.
        return this.isGeneral();
    }

    /*
     * (non-Javadoc)
     * @see IEntity#copy
     */
    @Override
    public IEntity copy(IUpdateTransaction trx, IEntity result) {
        Assert.notSupported();
        return null;
    }

    public int getCategoryType() {
        return fCategoryType;
    }

    public ICategory getChild(final int index) {
        return this.getChildren().get(index);
    }

    public List<ICategory> getChildren() {
        return fChildren;
    }

    /*
     * (non-Javadoc)
     * @see ICategory#getParent()
     */
    public ICategory getParent() {
        // init always sets the parent type id to Category's own, so this assertion checks that the
        // parent reference points at a category.
        Assert.assertState(getParentTypeId().equals(TYPE_ID), "Wrong parent-type: " + getParentTypeId());
        ICategoryRepo categoryRepo = (ICategoryRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(
                TYPE_ID);
        // The parent is fetched from the repository by reference on every call rather than kept in
        // a field.
        return categoryRepo.get(getParentRef());
    }

    public CategoryType getType() {
        // The stored int is an ordinal; for example, 2 maps to general. Reordering CategoryType
        // changes what stored values mean, and a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return CategoryType.values()[getCategoryType()];
    }

    /*
     * (non-Javadoc)
     * @see IDomainEntity#getTypeId()
     */
    @Override
    public String getTypeId() {
        return TYPE_ID;
    }

    public void init(final ICategory parent, final String name, final CategoryType type) {
        super.init();
        setParent(parent);
        setName(name);
        setCategoryType(type.ordinal());
        setParentTypeId(TYPE_ID);
        // A category built without init keeps fChildren null until setChildren is called.
        this.fChildren = new ArrayList<>();
    }

    public boolean isGeneral() {
        if (getType() == CategoryType.general) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see ICategory#isIcon()
     */
    public boolean isIcon() {
        if (getType() == CategoryType.icon) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInternet() {
        if (getType() == CategoryType.internet) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see ICategory#isRoot()
     */
    public boolean isRoot() {
        if (getType() == CategoryType.root) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * (non-Javadoc)
     * @see ICategory#isShowProperties()
     */
    public boolean isShowProperties() {
        return (isGeneral());
    }

    /*
     * (non-Javadoc)
     * @see ICategory#isUnused()
     */
    public boolean isUnused() {
        if (getType() == CategoryType.unused) {
            return true;
        } else {
            return false;
        }
    }

    public void removeChild(IUpdateTransaction trx, ICategory category) {
        Assert.notNull(category);

        // The position is captured before removal because getNextSelection needs the place where
        // the child used to be.
        int oldIndex = getChildren().indexOf(category);

        Assert.assertState(getChildren().remove(category), "Category " + category.getName() + " not in "
                + this.getName());
        trx.update(this);
        // The listener payload is the element to select next, computed from the removed category's
        // parent after the list has shrunk.
        notify(trx, ELEMENT_REMOVED, getNextSelection(category.getParent(), oldIndex));

    }

    public void setChildren(final List<ICategory> children) {
        fChildren = children;
    }

    @Override
    public String toString() {
        return new StringBuilder("category: ").append(getName()).toString();
    }

    // private methods ..................................................................................

    /**
     * @param parent
     *            Parent Element
     * @param oldIndex
     *            Index of the deleted object
     * @return Next selected object after delete
     */
    private Object getNextSelection(final ICategory parent, int oldIndex) {

        // if oldIndex is the last element (which is to delete) -> try to select the element before
        if (oldIndex == parent.getChildren().size()) {
            // For example, with children a, b and c, removing c at index 2 leaves size 2. The
            // index moves back to 1, so b is selected.
            oldIndex--;
        }

        // no more elements -> select the parent Element
        if (oldIndex < 0) {
            // This is reached when the only remaining child was removed: index 0 equals the new
            // size 0, drops to -1, and the parent itself is selected.
            return parent;
        }

        // select the element with the "old index"
        return parent.getChild(oldIndex);

    }

    private void setCategoryType(final int categoryType) {
        fCategoryType = categoryType;
    }

    /** Ordinal of the <code>CategoryType</code> of the category. */
    private int fCategoryType;

    /** Child categories. */
    private List<ICategory> fChildren;
}
