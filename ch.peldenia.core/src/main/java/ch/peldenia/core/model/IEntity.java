package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.search.Path;

import java.util.Date;

/**
 * this interface is used to give a view of the entity
 **/
public interface IEntity extends IEntityRef {

    /**
     * The parent type id that getParent treats as having no parent.
     */
    public static final String ROOT = "<root>"; //$NON-NLS-1$
    public static final String CREATED = "Created";
    public static final String DELETED = "Deleted";
    public static final String RESURECTED = "Resurected";

    /**
     * change the parent of the element.
     *
     * @param transaction
     *            of change
     * @param parent
     *            to the new parent
     */
    public void changeParent(IUpdateTransaction transaction, final IPureEntity parent);

    /**
     * change the state of the entity
     *
     * @param transaction
     *            of change
     * @param state
     *            the new state
     */
    public void changeState(IUpdateTransaction transaction, final int state);

    /**
     * called after data was updated to complete aggregates
     *
     */
    public void completeAggregate(IUpdateTransaction transaction);

    /**
     * @return get the id of the object
     */
    @Override
    public int getId();

    /**
     * get the parent of the element.
     *
     * @return the parent
     */
    public IEntity getParent();

    /**
     * get the id of the parent
     *
     * @return parent id
     */
    public int getParentRef();

    /**
     * The parent type id, ROOT for a top-level entity.
     */
    public String getParentTypeId();

    /**
     * @return the id of the user, which changed the object last
     */
    public int getRefUser();

    /**
     * In Entity, 7 means alive and 666 marks a deleted entity.
     */
    public int getState();

    /**
     * get the time stamp
     *
     * @return the time stamp
     */
    public Date getTimestamp();

    /**
     * determines if an object was deleted.
     *
     * @return true if alife
     */
    public boolean isAlive();

    /**
     * is object deleted
     *
     * @return true if deleted
     */
    public boolean isDeleted();

    /**
     * test if the current node is parent of the passed object
     *
     * @param entity
     *            the child to check
     * @return true if object is child else false
     */
    public boolean isParentOf(IEntity entity);

    /**
     * Copies this entity under the given parent within the transaction.
     */
    IEntity copy(IUpdateTransaction transaction, IEntity parent);

    @Override
    void testIfPathIsActive(Path path);

}
