/*
 * Keeps a clipboard of entity copies and pastes them under a parent inside a data service update.
 * putObject replaces the buffer with blueprints copied through a transaction whose store wraps
 * fTransientObjects and whose notification and insertion handling are null objects. getEntity
 * looks up those transient entities by type id and id. The paste methods copy each blueprint again
 * under the given parent, in one update built by createPasteTransaction, and call the supplied
 * IPasteRunnable for each copy. The hour-glass variants wrap a paste in a Runnable for SWTHelper
 * and return its result; closing a project empties the buffer.
 */
package ch.peldenia.core.services.ccp;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.services.AbstractService;
import ch.peldenia.core.services.IProjectDependantService;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.transaction.IInsertionExecutor;
import ch.peldenia.core.services.data.transaction.INotificationCollector;
import ch.peldenia.core.services.data.transaction.INotificationHandler;
import ch.peldenia.core.services.data.transaction.ITransactionBuilder;
import ch.peldenia.core.services.data.transaction.NewUpdateTransaction;
import ch.peldenia.core.services.data.transaction.NotificationHandlerFactory;
import ch.peldenia.core.services.data.transaction.TransactionBuilder;
import ch.peldenia.core.services.data.transaction.db.DataServiceEntityProvider;
import ch.peldenia.core.services.data.transaction.db.DataServiceInsertionExecutor;
import ch.peldenia.core.services.data.transaction.transient_.NullInsertionExecutor;
import ch.peldenia.core.services.data.transaction.transient_.NullNoficiationHandler;
import ch.peldenia.core.services.data.transaction.transient_.TransientEntityProvider;
import ch.peldenia.core.services.data.transaction.transient_.TransientStore;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CutCopyService extends AbstractService implements ICutCopyPasteService, IProjectDependantService {
	
	/**
	 * Copies held for pasting, in the order given to putObject; the type queries inspect only
	 * element 0.
	 */
	private final List<IEntity> fBlueprints;
	/**
	 * Entities created by the transient transaction, keyed by type id and id; the TransientStore
	 * built in createTransaction fills it.
	 */
	private final Map<EntityBucket, IEntity> fTransientObjects;
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IEntity> boolean canPasteBufferElements(IPasteCondition<T> condition) {
		// Every blueprint must pass the condition, and an empty buffer yields true.
		for (int i = 0; i < getBluebrintCount(); i++) {
			final T entity = (T) fBlueprints.get(i);
			if (!condition.canPaste(entity)) {
				return false;
			}
		}
		return true;
	}
	
	public CutCopyService() {
		fBlueprints = new ArrayList<IEntity>();
		fTransientObjects = new HashMap<EntityBucket, IEntity>();
	}
	
	@Override
	public void dispose() {
	}
	
	//<-- Interface ICutCopyPasteService
	
	@Override
	public int getBluebrintCount() {
		return fBlueprints.size();
	}

	@Override
	public IEntity getEntity(String entityTypeId, int entityId) {
		return fTransientObjects.get(new EntityBucket(entityTypeId, entityId));
	}

	@Override
	public IProjectServiceListener getListener(Injector injector) {
		return new IProjectServiceListener() {
			
			@Override
			public void postProjectOpened(IProject project) {
			}
			@Override
			public void preProjectClosed() {
				// Without this the blueprints would outlive the project they were copied from.
				fBlueprints.clear();
				fTransientObjects.clear();
			}
		};
	}

	@Override
	public String getTypeInBuffer() {
		if (fBlueprints.isEmpty()) {
			return null;
		}
		// Reports only the first blueprint's type; later elements are not inspected.
		return fBlueprints.get(0).getTypeId();
	}

	@Override
	public boolean hasEntityInBuffer() {
		return !fBlueprints.isEmpty();
	}

	@Override
	public boolean isTypeInBuffer(String type) {
		if (fBlueprints.isEmpty()) {
			return false;
		}
		return fBlueprints.get(0).getTypeId().equals(type);
	}

	@Override
	public <T extends IEntity> List<T> paste(final IEntity parent, final IPasteRunnable<T> runnable) {
		final List<T> result = new ArrayList<T>();
		final ITransactionBuilder builder = createPasteTransaction();
		// All copies are made in one update, so the runnable receives each copy in the same
		// transaction that created it.
		getDataService().execute(new IUpdate() {
			@Override
			public void run(IUpdateTransaction transaction) {
				for (int i = 0; i < getBluebrintCount(); i++) {
					@SuppressWarnings("unchecked")
					final T copy = (T) fBlueprints.get(i).copy(transaction, parent);
					result.add(copy);
					runnable.run(transaction, copy);
				}
			}
		}, builder);
		return result;
	}
	
	@Override
	public <T extends IEntity> List<T> pasteInHourGlasMode(final IEntity parent, final IPasteRunnable<T> runnable) {
		final PasteInHourGlass<T> result = new PasteInHourGlass<T>(parent, runnable);
		SWTHelper.runInHourGlassMode(result);
		// The result is read after runInHourGlassMode has returned.
		return result.result;
	}
	
	/**
	 * This method is only valid to paste one entity.
	 * <p>
	 * If the buffer contains more than one element, the first element is pasted.
	 */
	@SuppressWarnings("unchecked")
	public <T extends IEntity> T pasteSingleElement(final IEntity parent, final IPasteRunnable<T> pasteRunnable) {
		final ITransactionBuilder builder = createPasteTransaction();
		// Needs a non-empty buffer, because get(0) fails otherwise. The value returned by execute
		// exposes the update's result field, which holds the pasted copy.
		return getDataService().execute(new IUpdate() {
			private T result;
			@Override
			public void run(IUpdateTransaction transaction) {
				result = (T) fBlueprints.get(0).copy(transaction, parent);
				pasteRunnable.run(transaction, result);
			}
		}, builder).result;
	}
	
	@Override
	public <T extends IEntity> T pasteSingleElementInHourGlasMode(IEntity parent, IPasteRunnable<T> pasteRunnable) {
		final PasteSingleInHourGlass<T> result = new PasteSingleInHourGlass<T>(parent, pasteRunnable);
		SWTHelper.runInHourGlassMode(result);
		return result.result;
	}
	
	@Override
	public void putObject(final IEntity... elements) {
		SWTHelper.runInHourGlassMode(new Runnable() {
			@Override
			public void run() {
				// Both are cleared first, so transient entities from an earlier copy no longer
				// resolve through getEntity.
				fBlueprints.clear();
				fTransientObjects.clear();
				final IUpdateTransaction transientTransaction = createTransaction();
				for (final IEntity entity : elements) {
					// A null parent makes the blueprints detached copies created through the
					// transient transaction.
					final IEntity blueprint = entity.copy(transientTransaction, null);
					fBlueprints.add(blueprint);
				}
				// Lets the global actions update now that the buffer content has changed.
				InteractionEnvironment.getGlobalActionContributor().update();
			}
		});
	}
	
	//-->

	//<-- Private
	
	private ITransactionBuilder createPasteTransaction() {
		// Paste transactions insert through the data service, resolve entities through a
		// TransientEntityProvider bound to this service, and choose notification filtering by
		// buffer type.
		return TransactionBuilder.create()
				.withNotificationHandler(getNotificationHandler())
				.withInsertionExecutor(new DataServiceInsertionExecutor())
				.withProvider(new TransientEntityProvider(this));
	}

	/**
	 * Used only by putObject: the store is backed by fTransientObjects, the provider uses the
	 * default registry, and notification and insertion use null instances.
	 */
	private IUpdateTransaction createTransaction() {
		final DataServiceEntityProvider provider = DataServiceEntityProvider.createWithDefaultRegistry();
		final TransientStore store = new TransientStore(this.fTransientObjects);
		final INotificationCollector handler = NullNoficiationHandler.sInstance;
		final IInsertionExecutor executor = NullInsertionExecutor.sInstance;
		return new NewUpdateTransaction(store, provider, handler, executor);
	}
	
	private IDataService getDataService() {
		return InjectorProvider.getInstance(IDataService.class);
	}
	
	private INotificationHandler getNotificationHandler() {
		// Pasting navigation pages filters add-paragraph events; any other buffer type uses the
		// default handler.
		return isTypeInBuffer("NavigationPage")
				? NotificationHandlerFactory.createHandlerThatFiltersAddParagraphEvents()
				: NotificationHandlerFactory.createDefault();
	}
	
	//-->
	
	//<-- Inner
	
	private class PasteInHourGlass<T extends IEntity> implements Runnable {
		private final IEntity parent;
		private final IPasteRunnable<T> runnable;
		/**
		 * Set by run; stays null until the runnable has executed.
		 */
		private List<T> result;
		
		PasteInHourGlass(IEntity parent, IPasteRunnable<T> runnable) {
			this.parent = parent;
			this.runnable = runnable;
		}
		
		@Override
		public void run() {
			this.result = paste(parent, runnable);
		}
	}
	
	private class PasteSingleInHourGlass<T extends IEntity> implements Runnable {
		private final IEntity parent;
		private final IPasteRunnable<T> pasteRunnable;
		/**
		 * Set by run; stays null until the runnable has executed.
		 */
		private T result;

		PasteSingleInHourGlass(IEntity parent, IPasteRunnable<T> pasteRunnable) {
			this.parent = parent;
			this.pasteRunnable = pasteRunnable;
		}
		
		@Override
		public void run() {
			this.result = pasteSingleElement(parent, pasteRunnable);
		}
	}
	
	//-->
}
