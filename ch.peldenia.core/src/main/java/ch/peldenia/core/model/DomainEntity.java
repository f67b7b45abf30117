package ch.peldenia.core.model;

import ch.peldenia.core.services.data.IUpdateTransaction;

/**
 * this class is the basic structure to represent the main objects, which
 * represent the model. This is not used for the surrogate entities which make
 * up <br>
 *
 * <b>extension</b><br>
 * -add callback for changing title ->if not derived
 **/
public abstract class DomainEntity extends Entity implements IDomainEntity {

    /* PERSISTED */
    private String fName;

    protected DomainEntity() {
        // prevent instance
    }

    /* END PERSISTED */

    @Override
    public void changeName(IUpdateTransaction transaction, String newName) {
        // An unchanged name writes nothing and sends no NAME_CHANGED. newName must not be null.
        if (newName.equals(getName())) {
            return;
        }
        // The name is set before the update so the transaction stores the new value; listeners are
        // notified last.
        setName(newName);
        transaction.update(this);
        notify(transaction, IDomainEntity.NAME_CHANGED);
    }

    @Override
    public String getName() {
        return fName;
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Plain setter: no transaction and no notification.
     */
    public void setName(String newTitle) {
        this.fName = newTitle;
    }

}
