package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.collection.ICompositeList;
import ch.peldenia.core.services.data.collection.ICompositeSet;
import ch.peldenia.core.services.data.collection.IOwnedListEntry;
import ch.peldenia.core.services.data.collection.IOwnedSetEntry;
import ch.peldenia.core.services.data.collection.IPersistentRef;
import ch.peldenia.core.services.data.collection.PersistentList;
import ch.peldenia.core.services.data.collection.PersistentRef;
import ch.peldenia.core.services.data.collection.PersistentSet;
import ch.peldenia.core.services.search.Path;
import ch.peldenia.util.assertion.Assert;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.CallbackException;
import org.hibernate.Session;
import org.hibernate.classic.Lifecycle;

/**
 * the parent of all models that represent entities (simple or hierarchical) <br>
 * <p>
 * <b>extension</b><br>
 * -add callback for changing state
 */
@SuppressWarnings("boxing")
public abstract class Entity implements IEntity, Lifecycle {


    // ############ persistent fields ##############
    /* PERSISTED */
    private int fId;
    private int fRefUser;
    private Date fTimestamp;
    private int fState;

    /**
     * The parent starts as ROOT with object id 0, which getParent reports as no parent.
     */
    private final IPersistentRef<IEntity> fParent = new PersistentRef<>(ROOT, 0);

    /* END PERSISTED */

    protected Entity() {
        // prevent instance
    }

    @Override
    public void changeParent(IUpdateTransaction transaction, IPureEntity newParent) {
        // A null parent is rejected here; newParent must also be an IEntity or the cast fails.
        Assert.assertParamNotNull(newParent);
        setParent((IEntity) newParent);
        transaction.update(this);
    }

    /**
     * Sets only the parent object id; the parent type id is left as it was.
     */
    public void changeParentRef(IUpdateTransaction trx, int parentId) {
        setParentRef(parentId);
        trx.update(this);
    }

    @Override
    public final void changeState(IUpdateTransaction transaction, int state) {
        // An unchanged state writes nothing and sends no notification.
        if (state == getState()) {
            return;
        }

        setState(state);
        transaction.update(this);

		// 666 marks a deleted entity
		String msgID = (state == IDataService.STATE_DELETED) ? IEntity.DELETED : IEntity.RESURECTED;
        // Every state other than 666, not only 7, is reported as RESURECTED.
        transaction.notifyChange(this, msgID, this);

    }

    @Override
    public void completeAggregate(IUpdateTransaction transaction) {
    }

    /**
     * create persistent list
     *
     * @param comp
     *            component parts class
     * @return persistent list for composite parts
     */
    public <T extends IOwnedListEntry> ICompositeList<T> createPersistentList(String comp) {
        return PersistentList.create(comp, this);
    }

    /**
     * create persistent set
     *
     * @param comp
     *            component parts class
     * @return persistent set for composite parts
     */
    public <T extends IOwnedSetEntry> ICompositeSet<T> createPersistentSet(String comp) {
        return PersistentSet.create(comp, this);
    }

    /**
     * Entities are equal when both type id and id match; two unsaved entities of one type, both
     * with id 0, compare equal. Final so that hashCode stays consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof Entity))
            return false;
        Entity other = (Entity) obj;

        if (!getTypeId().equals(other.getTypeId())) {
            return false;
        }

        if (getId() == other.getId()) {
            return true;
        }
        return false;
    }

    @Override
    public int getId() {
        return fId;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public IEntity getParent() {
        // A null type id and ROOT both mean no parent; the referenced object is not fetched then.
        if (fParent.getTypeId() == null)
            return null;
        if (fParent.getTypeId().equals(ROOT))
            return null;
        return fParent.get();
    }

    @Override
    public int getParentRef() {
        return fParent.getObjectId();
    }

    @Override
    public final String getParentTypeId() {
        return fParent.getTypeId();
    }

    @Override
    public int getRefUser() {
        return fRefUser;
    }

    @Override
    public int getState() {
        return fState;
    }

    @Override
    public Date getTimestamp() {
        return fTimestamp;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: id 5 gives 31 * 1 + 31 * 5 = 186, to which 31 times the type id hash is added.
        // It uses the same fields as equals.
        result = prime * result + prime * getId();
        result += prime * getTypeId().hashCode();
        return result;
    }

    /**
     * delayed init; 7 is the active state
     */
    public void init() {
        setState(IDataService.STATE_ALIVE);
    }

    @Override
    public final boolean isAlive() {
        // Only state 7 counts as alive; every other state, not only 666, counts as deleted.
        if (getState() == IDataService.STATE_ALIVE) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isDeleted() {
        return !isAlive();
    }

    /**
     * test if the current node is parent of the passed object
     *
     * @param obj
     *            the child to check
     * @return true if object is child else false
     */
    public boolean isParentOf(IEntity obj) {
        // A child matches only if both its parent id and its parent type id match this entity.
        if (getId() != obj.getParentRef()) {
            return false;
        }
        if (!getTypeId().equals(obj.getParentTypeId())) {
            return false;
        }
        return true;
    }

    /**
     * test if this object is the parent of the passed object
     *
     * @param obj
     *            to test
     * @return true if this object is its parent
     */
    public boolean isThisParentOf(IEntity obj) {
        // Same test as isParentOf.
        if (getId() != obj.getParentRef()) {
            return false;
        }
        if (!getTypeId().equals(obj.getParentTypeId())) {
            return false;
        }
        return true;
    }

    /**
     * is called before an entity is deleted
     */
    @Override
    public final boolean onDelete(Session s) throws CallbackException {

        // Hibernate Lifecycle callbacks return false to let the operation go ahead. They are
        // final; subclasses hook reconstituted instead.
        return false;
    }

    /**
     * called when an entity is loaded
     */
    @Override
    public final void onLoad(Session s, Serializable id) {
        // The only lifecycle hook subclasses can use, through reconstituted.
        reconstituted();
    }

    /**
     * is called before an entity is persisted to database
     */
    @Override
    public final boolean onSave(Session s) throws CallbackException {
        return false;
    }

    /**
     * is called before an entity is updated
     */
    @Override
    public final boolean onUpdate(Session s) throws CallbackException {
        return false;
    }

    public void setId(int id) {
        this.fId = id;
    }

    public void setParent(IEntity parent) {
        // A null parent stores type "NavigationPage" with object id 0.
        if (parent == null) {
            fParent.setTypeId("NavigationPage"); //$NON-NLS-1$
            fParent.setObjectId(0);
            return;
        }
        // The parent must already be persisted (id > 0), or the reference would hold id 0.
        Assert.assertParam(parent.getId() > 0,
                String.format("unsaved parent: typeId: %s; objectId: %d ", parent.getTypeId(), parent.getId())); //$NON-NLS-1$
        fParent.set(parent);
    }

    @Override
    public void testIfPathIsActive(Path path) {
        // DO nothing...
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("type: ").append(getTypeId()).append(" id: ").append(getId()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected void notify(IUpdateTransaction transaction, String msgID) {
        notify(transaction, msgID, this);

    }

    protected void notify(IUpdateTransaction transaction, String msgID, Object info) {
        transaction.notifyChange(this, msgID, info);
    }

    /**
     * is called when load has reconstituted an instance.
     */
    protected void reconstituted() {
    }

    protected void setParentRef(Integer objectId) {
        // A null id maps to object id 0; the type id stays unchanged.
        if (objectId == null) {
            fParent.setObjectId(0);
            return;
        }

        fParent.setObjectId(objectId);
    }

    protected void setParentTypeId(String typeId) {
        this.fParent.setTypeId(typeId);
    }

    protected void setRefUser(int refUser) {
        this.fRefUser = refUser;
    }

    protected void setState(int state) {
        this.fState = state;
    }

    private void setTimestamp(Date timestamp) {
        fTimestamp = timestamp;
    }

}
