/*
 * Performs entity updates directly on one Hibernate session: save, update and delete go straight
 * to the session, and save then raises a "Created" change. getEntity looks entities up through the
 * cut/copy/paste service while copying from the blueprint is enabled (the default) and through the
 * repository registry otherwise. The events map belongs to this transaction instance.
 */
package ch.peldenia.core.services.data;

import ch.peldenia.core.model.IEntity;
import ch.peldenia.core.model.IPureEntity;
import ch.peldenia.core.services.ccp.ICutCopyPasteService;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.PersistentList;
import ch.peldenia.core.services.data.collection.PersistentSet;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.TypeMap;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.util.assertion.Assert;

import org.hibernate.Session;

/**
 * This class wraps all transactions for the update on hibernate objects.
 */
public class UpdateTransaction implements IUpdateTransaction {

	protected TypeMap fEvents = new TypeMap();

	/** The hibernate session */
	private final Session fSession;

	private final ICutCopyPasteService fCutCopyPasteService;

	/**
	 * Toggled by the two public methods, it selects the lookup source in getEntity.
	 */
	private boolean fEnableCopyFromBlueprint = true;

	/**
	 * Creates a transaction working on the given hibernate session.
	 */
	public UpdateTransaction(final Session aSession) {
		fSession = aSession;
		// The service is resolved eagerly, so constructing a transaction needs a working injector.
		fCutCopyPasteService = InjectorProvider.getInstance(ICutCopyPasteService.class);
	}

	@Override
	public <T extends IOwnedListEntry> ICompositeList<T> createCompositeList(
			final String name, final IPureEntity owner) {
		return PersistentList.create(name, owner);
	}

	@Override
	public <T extends IOwnedSetEntry> ICompositeSet<T> createCompositeSet(
			final String name, final IPureEntity owner) {
		return PersistentSet.create(name, owner);
	}

	@Override
	public void delete(final Object anObject) {
		fSession.delete(anObject);
	}

	public void disableCopyFromBlueprint() {
		fEnableCopyFromBlueprint = false;
	}

	public void enableCopyFromBlueprint() {
		fEnableCopyFromBlueprint = true;
	}

	@Override
	public void executeCopyAction(final Runnable runnable) {
		// The action runs at once on the calling thread, with no extra handling.
		runnable.run();
	}

	@Override
	public IEntity getEntity(final String typeId, final int id) {
		if (fEnableCopyFromBlueprint) {
			return fCutCopyPasteService.getEntity(typeId, id);
		}

		return InjectorProvider.getInstance(IRepoRegistry.class).getEntity(
				typeId, id);

	}

	@Override
	public IEventMap getEvents() {
		return fEvents;
	}

	@Override
	public void notifyChange(final ChangeEvent aChange) {
	}

	@Override
	public void notifyChange(final IEntity anObj, final String change,
			final Object newValue) {
		// Both overloads funnel into the ChangeEvent form, so a subclass that overrides that one
		// sees every change.
		notifyChange(new ChangeEvent(anObj, change, newValue));
	}

	/**
	 * An entity with id 7 fails the assertion before the session is touched; one with id 0 is
	 * saved first, and only then is the "Created" event raised, carrying the entity itself as the
	 * new value.
	 */
	@Override
	public void save(final IEntity anObj) {
		// prevent the case, that the object is not new produced:
		Assert.assertState(anObj.getId() == 0, "Entity with id was  saved: "
				+ anObj.getTypeId() + " " + anObj.getId());
		fSession.save(anObj);
		notifyChange(anObj, "Created", anObj);
	}

	@Override
	public void update(final Object anObj) {
		fSession.update(anObj);
	}

}
