package ch.peldenia.core.repository.imageusage;

import ch.peldenia.core.model.image.IImageUsage;
import ch.peldenia.core.model.image.internal.ImageUsage;
import ch.peldenia.core.model.resource.IProjectResource;
import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.NullUndoHandle;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import com.google.inject.Inject;

import java.util.List;

import org.hibernate.Query;

/**
 * Repository for image usages stored through the data service, offering several lookups and a
 * cascading delete. Each lookup builds HQL either as a fixed string or through an
 * ISelectSpecification. getAsHQL supplies the text, and postQuerybuild binds the named parameters
 * on the built query. remove marks the usage deleted, removes its actions and clipping info
 * through the repo registry, and returns an undo handle combining both. save writes straight to
 * the transaction.
 */
public class ImageUsageRepo extends AbstractRepo<IImageUsage> implements IImageUsageRepo {

	/**
	 * Selects alive usages under one parent: the parent id is formatted into the text, and the
	 * type id is bound as parentTypeId. The constructor is package-private, so only this package
	 * can create one.
	 */
	public static class SelectImageUsagesForParent implements ISelectSpecification {
		private final String fTypeId;
		private final int fId;

		SelectImageUsagesForParent(final String typeId, final int id) {
			fTypeId = typeId;
			fId = id;
		}

		@Override
		public String getAsHQL() {
			// state 7 = alive
			return String.format("from ImageUsage where state=%d and parentTypeId=:parentTypeId and parentRef=%d", IDataService.STATE_ALIVE,
					fId);
		}

		@Override
		public void postQuerybuild(final Query query) {
			query.setString("parentTypeId", fTypeId);
		}
	}

	private static class SelectReferences implements ISelectSpecification {

		private final String fHQL;
		private final String fImageType;

		/**
		 * The HQL is built once here from the resource's id, so an id of 42 ends the text with
		 * imageId=42. The image type is bound later as a parameter.
		 */
		public SelectReferences(final IProjectResource projectResource) {
			fImageType = projectResource.getTypeId();
			fHQL = new StringBuilder("from ImageUsage where imageType=:imageType")
					.append(" and state=").append(IDataService.STATE_ALIVE).append(" and imageId=")
					.append(String.valueOf(projectResource.getId())).toString();
		}

		@Override
		public String getAsHQL() {
			return fHQL;
		}

		@Override
		public void postQuerybuild(final Query query) {
			query.setString("imageType", fImageType);
		}
	}

	private final IDataService fDataService;

	@Inject
	public ImageUsageRepo(final IDataService dataService) {
		fDataService = dataService;
	}

	@Override
	public void dispose() {
	}

	@Override
	public IImageUsage get(final int id) {
		return fDataService.get(ImageUsage.class, id);
	}

	@Override
	public List<IImageUsage> getAliveReferences(final IProjectResource projectResource) {
		return fDataService.select(new SelectReferences(projectResource));
	}

	@Override
	public List<IImageUsage> getAliveReferences(final String iconName) {
		return fDataService.select(new ISelectSpecification() {
			@Override
			public String getAsHQL() {
				// The image type is fixed to the literal IconTypeId and only the icon name is
				// bound, so usages of other image types never match.
				return new StringBuilder("from ImageUsage where imageType='").append("IconTypeId")
						.append("' and state=").append(IDataService.STATE_ALIVE).append(" and imageStr=:imageStr").toString();
			}

			@Override
			public void postQuerybuild(final Query query) {
				query.setString("imageStr", iconName);
			}
		});
	}

	@Override
	public List<IImageUsage> getAllAliveImageUsages() {
		// Here the alive selection is named by entity name string rather than by class.
		return fDataService.select(new SelectAllAlive("ImageUsage"));
	}

	@Override
	public List<IImageUsage> getAllAliveImageUsagesForDesignImages() {
		// A raw query with no parameters, limited to usages whose image type is the literal
		// DesignTypeId.
		return fDataService
				.select("from ImageUsage where imageType='DesignTypeId' and state=7");
	}

	@Override
	public List<IImageUsage> getByParentTypeId(final String parentTypeId) {
		return fDataService.select(new ISelectSpecification() {
			@Override
			public String getAsHQL() {
				// There is no state condition, so usages in every state, deleted ones included,
				// match the parent type.
				return "from ImageUsage where parentTypeId=:parentTypeId";
			}

			@Override
			public void postQuerybuild(final Query query) {
				query.setString("parentTypeId", parentTypeId);
			}
		});
	}

	@Override
	public List<IImageUsage> getImageUsagesForParent(final String typeId, final int id) {
		return fDataService.select(new SelectImageUsagesForParent(typeId, id));
	}

	@Override
	public String getTypeId() {
		return "ImageUsage";
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, final IImageUsage element) {
		// A null element gets a no-op NullUndoHandle and makes no change to the transaction.
		if (element == null) {
			return new NullUndoHandle();
		}
		// state 666 = obsolete
		element.changeState(transaction, IDataService.STATE_DELETED);
		final CompoundUndoHandle undoHandle = new CompoundUndoHandle();
		// The registry comes from the static InjectorProvider rather than the constructor. Both
		// removals run in the caller's transaction, and their handles are kept in one compound.
		undoHandle.add(InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, element.getActions()));
		undoHandle.add(
				InjectorProvider.getInstance(IRepoRegistry.class).remove(transaction, element.getClippingInfo()));
		return new UndoHandle<IImageUsage>(element.getId(), undoHandle) {
			@Override
			protected IImageUsage get(final int id) {
				return ImageUsageRepo.this.get(id);
			}

		};
	}

	@Override
	public IUndoHandle remove(final IUpdateTransaction transaction, final int elementId) {
		return remove(transaction, get(elementId));
	}

	/**
	 * Saves through the transaction itself, not through the data service.
	 */
	@Override
	public void save(final IUpdateTransaction transaction, final IImageUsage element) {
		transaction.save(element);
	}

}
