/*
 * Loads categories by id through the data service, lists the direct children of a category with an
 * HQL query on parentRef, and gathers a whole subtree by repeating that child query. Removal marks
 * a category deleted inside the caller's transaction. It then removes each of its children
 * recursively and, through the relation repository fetched from the registry, each relation
 * pointing at the category. The undo handles from these removals are combined into one compound
 * handle, which is wrapped in an UndoHandle keyed by the category id.
 */
package ch.peldenia.core.repository.resource;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.model.resource.internal.Category;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.select.SelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryRepo extends AbstractRepo<ICategory> implements ICategoryRepo{
	/**
	 * Builds the HQL for one level of children; for example, id 5 gives "from Category where
	 * parentRef=5".
	 */
	private static class SelectChildCategories extends SelectSpecification{ 
		private final int fCategoryId;
		
		public SelectChildCategories(int categoryId) {
			fCategoryId = categoryId;
		}
		
		@Override public String getAsHQL() {
			return new StringBuilder()
				.append("from Category where  parentRef=")
				.append(fCategoryId)
				.toString()
			;
		}
	};
	
	private final IDataService fDataService;

	private final IRepoRegistry fRepoRegistry;

	@Inject
	public CategoryRepo(IDataService dataService, IRepoRegistry repoRegistry) {
		fDataService = dataService;
		fRepoRegistry = repoRegistry;
	}

	@Override public void dispose() {}

	@Override public ICategory get(int id) {
		return fDataService.get(Category.class, id);
	}

	/**
	 * Returns only direct children; getDescendantCategories builds on this query to walk deeper
	 * levels.
	 */
	@Override public List<ICategory> getChildCategories(ICategory parent) {
		return fDataService.select(new SelectChildCategories(parent.getId()));
	}
	
	/**
	 * The result contains the parent itself plus every category reached through repeated child
	 * queries; the HashSet keeps a category reached twice only once, according to ICategory's
	 * equals and hashCode.
	 */
	@Override public Set<ICategory > getDescendantCategories(ICategory parent) {
		Set<ICategory> result = new HashSet<>();
		addChildCategories(parent, result);
		return result;
	}

	@Override public String getTypeId() {
		return "Category";
	}
	
	/**
	 * The element is marked deleted before its children are visited, so the whole subtree is
	 * changed within the same transaction, and every child handle joins one compound.
	 */
	@Override public IUndoHandle remove(IUpdateTransaction transaction, ICategory element) {
		element.changeState(transaction, IDataService.STATE_DELETED);
		CompoundUndoHandle compound = new CompoundUndoHandle();
		for (ICategory child : element.getChildren()) {
			compound.add(remove(transaction, child));
		}
		// The cast requires that the registry returns an IResourceCategoryRelationRepo for this
		// key, which is the string ResourceCategoryRelationRepo reports from getTypeId.
		IResourceCategoryRelationRepo repo = (IResourceCategoryRelationRepo)fRepoRegistry.getRepo("ResourceCategoryRelation");
		List<IResourceCategoryRelation> relations = repo.getRelationsForCategory(element.getId());
		for (IResourceCategoryRelation relation : relations) {
			compound.add(fRepoRegistry.remove(transaction, relation));
		}
		// The handle resolves its id back to a category through this repo's get, so it holds the
		// id rather than the element.
		return new UndoHandle<ICategory>(element.getId(), compound){
			@Override protected ICategory get(int id) {
				return CategoryRepo.this.get(id);
			}};
	}

	/**
	 * Depth-first: the category is added before its children are visited, and each visited
	 * category costs one child query.
	 */
	private void addChildCategories(ICategory category, Set<ICategory> result) {
		result.add(category);
		for (ICategory child : getChildCategories(category)) {
			addChildCategories(child, result);
		}
	}
}
