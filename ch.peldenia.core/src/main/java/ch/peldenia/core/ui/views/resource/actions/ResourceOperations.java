/*
 * Wraps the media library's data changes in undoable operations. Each operation gives its base
 * class three updates, one each for execute, undo and redo, and execute() runs an operation in the
 * undo context of the resource view. Each operation keeps the state the opposite step needs in its
 * own fields: the relations it made, or the undo handles that removals return, stored at the index
 * of the resource they belong to. Undo reads what execute or redo stored, and a redo of
 * AddToCategory reads what undo stored, so the steps must alternate.
 */
package ch.peldenia.core.ui.views.resource.actions;

import ch.peldenia.core.model.resource.ICategory;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.model.resource.IResourceCategoryRelation;
import ch.peldenia.core.repository.resource.IResourceCategoryRelationRepo;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.operations.AbstractDataUndoOperation;
import ch.peldenia.core.ui.views.resource.ResourceViewPart;
import ch.peldenia.core.ui.views.resource.actions.nls.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoableOperation;

/**
 * The undoable changes the actions of the media library make. They run in the undo context of the
 * resource view.
 */
final class ResourceOperations {

	/**
	 * Files resources under a category. Undo takes them out again, redo puts back the same
	 * relations.
	 */
	static final class AddToCategory extends AbstractDataUndoOperation {

		private final ICategory fCategory;
		private final List<IProjectResource> fResources;
		/**
		 * Relation i belongs to resource i; execute and redo refill this list, and undo reads it.
		 */
		private final List<IResourceCategoryRelation> fRelations = new ArrayList<IResourceCategoryRelation>();
		/**
		 * Handle i brings back relation i. Undo fills this list and redo reads it, so redo needs
		 * an undo before it.
		 */
		private final List<IUndoHandle> fUndoHandles = new ArrayList<IUndoHandle>();

		/**
		 * The list is kept as given, not copied, so the caller must not change it while the
		 * operation is on the undo stack.
		 */
		AddToCategory(ICategory category, List<IProjectResource> resources) {
			fCategory = category;
			fResources = resources;
		}

		@Override
		public String getLabel() {
			return Messages.AddToCategoryAction_operation;
		}

		@Override
		protected IUpdate getExecuteUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Cleared so the list holds exactly one relation per resource, in the order of
					// fResources, which undo indexes into.
					fRelations.clear();
					for (IProjectResource resource : fResources) {
						fRelations.add(resource.addCategory(transaction, getRelationRepo(), fCategory));
					}
				}
			};
		}

		@Override
		protected IUpdate getRedoUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					fRelations.clear();
					// Each relation is restored from the handle undo stored at the same index. For
					// two resources, undo fills handles 0 and 1, and redo turns them back into
					// relations 0 and 1, which the next undo takes out again.
					for (int i = 0; i < fResources.size(); i++) {
						fRelations.add(fResources.get(i).addCategory(transaction, fUndoHandles.get(i)));
					}
				}
			};
		}

		@Override
		protected IUpdate getUndoUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Cleared so the handles line up with the resources. The old handles were
					// already used by the redo before this step.
					fUndoHandles.clear();
					for (int i = 0; i < fResources.size(); i++) {
						fUndoHandles.add(fResources.get(i).removeCategory(transaction, getRelationRepo(), fRelations.get(i)));
					}
				}
			};
		}
	}

	/**
	 * Takes resources out of categories: the n-th resource out of the n-th category. Undo files
	 * them again.
	 */
	static final class RemoveFromCategory extends AbstractDataUndoOperation {

		/**
		 * Category i is the one resource i is taken out of. The list needs at least as many
		 * entries as fResources, or get(i) fails.
		 */
		private final List<ICategory> fCategories;
		private final List<IProjectResource> fResources;
		private final List<IUndoHandle> fUndoHandles = new ArrayList<IUndoHandle>();

		RemoveFromCategory(List<ICategory> categories, List<IProjectResource> resources) {
			fCategories = categories;
			fResources = resources;
		}

		@Override
		public String getLabel() {
			return Messages.RemoveFromCategoryAction_operation;
		}

		@Override
		protected IUpdate getExecuteUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Cleared so that a redo, which runs this same update, replaces the handles
					// instead of appending to them.
					fUndoHandles.clear();
					for (int i = 0; i < fResources.size(); i++) {
						fUndoHandles.add(fResources.get(i).removeCategory(transaction, getRelationRepo(), fCategories.get(i)));
					}
				}
			};
		}

		@Override
		protected IUpdate getRedoUpdate() {
			// Repeating execute gives a new set of handles, so the next undo uses the handles of
			// the latest removal.
			return getExecuteUpdate();
		}

		@Override
		protected IUpdate getUndoUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Handles are not cleared here; the next redo refills them through execute.
					for (int i = 0; i < fResources.size(); i++) {
						fResources.get(i).addCategory(transaction, fUndoHandles.get(i));
					}
				}
			};
		}
	}

	/**
	 * Removes a category with its sub categories from its parent. Undo brings it back as the
	 * parent's last child.
	 */
	static final class RemoveCategory extends AbstractDataUndoOperation {

		/**
		 * Not final: undo replaces it with the object the handle returns, and a later redo removes
		 * that object.
		 */
		private ICategory fCategory;
		/**
		 * Taken at construction, while the category still has its parent; after the removal it
		 * could not be asked for.
		 */
		private final ICategory fParent;
		private IUndoHandle fUndoHandle;

		RemoveCategory(ICategory category) {
			fCategory = category;
			fParent = category.getParent();
		}

		@Override
		public String getLabel() {
			// The name is read on each call, so the label follows the category's current name.
			return Messages.RemoveAction_operation + ' ' + fCategory.getName();
		}

		@Override
		protected IUpdate getExecuteUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Detached from the parent first, then removed through the registry, whose
					// undo handle is kept for undo.
					fParent.removeChild(transaction, fCategory);
					fUndoHandle = InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, fCategory);
				}
			};
		}

		@Override
		protected IUpdate getRedoUpdate() {
			return getExecuteUpdate();
		}

		@Override
		protected IUpdate getUndoUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// The restored category is taken from the handle and stored, so that both
					// addChild and a later redo work on that object.
					fCategory = (ICategory) fUndoHandle.undo(transaction);
					fParent.addChild(transaction, fCategory);
				}
			};
		}
	}

	/**
	 * Removes resources from the project. Their files stay, so undo can bring them back.
	 */
	static final class RemoveResources extends AbstractDataUndoOperation {

		private final List<IProjectResource> fResources;
		private final List<IUndoHandle> fUndoHandles = new ArrayList<IUndoHandle>();

		RemoveResources(List<IProjectResource> resources) {
			fResources = resources;
		}

		@Override
		public String getLabel() {
			return Messages.RemoveAction_operation;
		}

		@Override
		protected IUpdate getExecuteUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// Cleared so a redo, which runs this update again, does not append to the
					// handles of the earlier run.
					fUndoHandles.clear();
					IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
					for (IProjectResource resource : fResources) {
						fUndoHandles.add(registry.remove(transaction, resource));
					}
				}
			};
		}

		@Override
		protected IUpdate getRedoUpdate() {
			return getExecuteUpdate();
		}

		@Override
		protected IUpdate getUndoUpdate() {
			return new IUpdate() {
				@Override
				public void run(IUpdateTransaction transaction) {
					// The handles are undone in the order the resources were removed.
					for (IUndoHandle handle : fUndoHandles) {
						handle.undo(transaction);
					}
				}
			};
		}
	}

	/**
	 * Runs the operation in the undo context of the resource view, so its undo and redo belong to
	 * that view.
	 */
	static void execute(IUndoableOperation operation) {
		IUndoService undoService = InjectorProvider.getInstance(IUndoService.class);
		undoService.execute(operation, undoService.getContextForPart(ResourceViewPart.ID));
	}

	/**
	 * Looked up in the registry on each call by its key and cast to the relation repo type.
	 */
	static IResourceCategoryRelationRepo getRelationRepo() {
		return (IResourceCategoryRelationRepo) InjectorProvider.getInstance(IRepoRegistry.class).getRepo("ResourceCategoryRelation"); //$NON-NLS-1$
	}

	private ResourceOperations() {
		// only static
	}
}
