package ch.peldenia.core.model.resource;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.INameProvider;
import ch.peldenia.core.services.data.IUpdateTransaction;

import java.util.List;

/**
 * Folder to collect resources.
 * @see IResourceCategoryRelation
 */
public interface ICategory extends IDomainEntity, INameProvider {
	/** Type-ID for instances of that domain-type. */
	public static final String TYPE_ID = "Category";

	/** Elements (ICategory or IProjectResource) removed from that Category */
	public static final String ELEMENT_REMOVED = "ElementRemoved";

	/**
	 * Add the <code>child</code> to <code>this</code>.
	 * @param trx
	 * 			  Transaction to perform
	 * @param child
	 * 			  Category to add
	 */
	public void addChild(IUpdateTransaction trx, ICategory child);

	/**
	 * 
	 * @return
	 * 		 <code>true</code> if this category can add categories as its children.
	 */
	public boolean canAddCategory();

	/**
	 * 
	 * @return
	 * 		<code>true</code> if this category can add resources as its children.
	 */
	public boolean canAddResource();

	/**
	 * 
	 * @return
	 * 		<code>true</code> if this category can be removed.
	 */
	public boolean canBeDeleted();

	/**
	 * 
	 * @param index
	 * 			Index of the child-category (base: 0).
	 * @return
	 * 		<code>ICategory</code> specified by <code>index</code>.
	 */
	public ICategory getChild(int index);

	/**
	 * 
	 * @return
	 * 		Children-<code>ICategory</code>-List.
	 */
	public List<ICategory> getChildren();

	/**
	 * @return
	 * 		The <code>ICategory</code> parent.
	 */
	public ICategory getParent();

	/**
	 * 
	 * @return
	 * 		 the type of that category
	 */
	public CategoryType getType();

	/**
	 * @return <code>true</code>, if that is an icon-category.
	 */
	public boolean isIcon();

	/**
	 * @return <code>true</code>, if that is the root-category.
	 */
	public boolean isRoot();

	/**
	 * @return
	 * 		<code>true</code> if the properties of the
	 *         <code>IProjectResource</code>s of <code>this</code> are shown.
	 */
	public boolean isShowProperties();

	/**
	 * @return <code>true</code>, if that is the unused-category.
	 */
	public boolean isUnused();

	/**
	 * 
	 * @param trx
	 * 			Transaction to perform.
	 * @param category
	 * 			The <code>ICategory</code> to remove from <code>this</code>.
	 */
	public void removeChild(IUpdateTransaction trx, ICategory category);

	/**
	 * Types of the categories.
	 */
	public static enum CategoryType {
		/**
		 * These constants are persisted by position: Category stores type.ordinal() and getType()
		 * reads CategoryType.values()[ordinal]. Reordering them or inserting a constant before
		 * internet changes the type of every stored category. New constants belong at the end.
		 */
		root,
		icon,
		general,
		/**
		 * Only root and general categories accept children or resources, and only general ones can
		 * be deleted.
		 */
		unused,
		internet
	}
}
