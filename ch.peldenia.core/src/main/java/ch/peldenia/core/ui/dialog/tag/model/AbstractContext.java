/*
 * Base for dialog contexts: subclasses supply the entities through doGetAll, and getAll returns
 * them sorted by name using the default locale's collation. Removal goes through the repository
 * registry obtained from the injector.
 */
package ch.peldenia.core.ui.dialog.tag.model;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.repository.IRepository;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;

import java.text.Collator;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractContext implements IDomainEntitiesDialogModelContext {

    protected final  IRepoRegistry fRegistry;
    public AbstractContext() {
        fRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
    }
    /**
     * Sorts the subclass's list in place, so doGetAll must return a mutable list. The same list
     * object is returned, not a copy.
     */
    @Override
    public final Collection<IDomainEntity> getAll() {
        List<IDomainEntity> entities = doGetAll();
        Collections.sort(entities, new Comparator<IDomainEntity>() {

            @Override
            public int compare(IDomainEntity o1, IDomainEntity o2) {
                return Collator.getInstance().compare(o1.getName(), o2.getName());
            }});
        return entities;
    }
    @Override
    public void remove(IUpdateTransaction transaction, IDomainEntity entity){
        fRegistry.remove(transaction, entity);
    }
    /**
     * Must be returned always a non null Collection.
     * @return
     */
    protected abstract List<IDomainEntity> doGetAll();
    
    /**
     * The cast is unchecked and the caller's target type decides T, so a type that does not match
     * the registered repository only fails, with a ClassCastException, where the result is used.
     */
    protected final <T extends IRepository<?>> T getRepoByTypeId(String typeId) {
        return (T) InjectorProvider.getInstance(IRepoRegistry.class).getRepo(typeId);
    }
}
