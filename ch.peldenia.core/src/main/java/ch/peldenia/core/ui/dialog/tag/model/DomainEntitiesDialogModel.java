/*
 * Edit buffer for a dialog over a set of named domain entities. The constructor wraps every entity
 * from the context in a DomainEntityModel, and later adds, renames and deletes change only these
 * wrappers. applyChanges then writes all of them back inside one data-service update. Names stay
 * unique among live (non-deleted) models, but a deleted model may share its name with a live one
 * until the changes are applied.
 */
package ch.peldenia.core.ui.dialog.tag.model;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUpdate;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;

public final class DomainEntitiesDialogModel implements IDomainEntitiesDialogModel {

    // metadata
    private final IDomainEntitiesDialogModelContext fContext;
    // data
    private final List<IModifiableDomainEntityModel> fModels = new ArrayList<IModifiableDomainEntityModel>();

    public DomainEntitiesDialogModel(IDomainEntitiesDialogModelContext context) {
        if (context == null) {
            throw new NullArgumentException("context");
        }
        this.fContext = context;
        initialize();
    }

    /**
     * Returns null when the name is taken, and the first model with that name decides. If there is
     * none, a new created model is added. A deleted first match is resurrected to its pre-delete
     * state, but only if no live model has that name. A live first match gives null.
     */
    @Override
    public IDomainEntityModel add(String name) {
        IDomainEntityModel entry = getEntry(name);
        if (entry == null) {
            return addNewEntry(name);
        }
        else {
            if (entry.getState() == IDomainEntityModel.State.deleted && getLiveEntry(name) == null) {
                entry.resurrect();
                return entry;
            }
        }
        return null;
    }

    @Override
    public void applyChanges() {
        IDataService dataService = InjectorProvider.getInstance(IDataService.class);
        // The transaction handed to run is passed to every model in list order, so all of their
        // writes share it.
        dataService.execute(new IUpdate() {

            @Override
            public void run(IUpdateTransaction transaction) {
                internalSaveToModel(transaction);
            }
        });
    }

    @Override
    public boolean changeName(IDomainEntityModel model, String name) {
        // Renaming to the current name reports success without marking the model updated.
        if (model.getName().equals(name)) {
            return true;
        }
        IDomainEntityModel otherEntry = getEntry(name);
        // Example: with models 'a' (deleted) and 'b', renaming 'b' to 'a' succeeds, which leaves a
        // deleted model and a live model both named 'a'.
        if (otherEntry == null || (otherEntry.isDeleted() && getLiveEntry(name) == null)) {
            renameEntry(model, name);
            return true;
        }
        return false;
    }

    @Override
    public void delete(IDomainEntityModel model) {
        asModifiable(model).delete();

    }

    @Override
    public IDomainEntityModel[] getModelsAsArray() {
        // The array holds deleted models too, in insertion order: the loaded entities first, then
        // the added ones.
        IDomainEntityModel[] result = new IDomainEntityModel[fModels.size()];
        return fModels.toArray(result);
    }

    private IDomainEntityModel addNewEntry(String name) {
        DomainEntityModel domainEntityModel = new DomainEntityModel(name);
        fModels.add(domainEntityModel);
        return domainEntityModel;
    }

    private IModifiableDomainEntityModel asModifiable(IDomainEntityModel model) {
        // Looks the model up by equals in this list, so it must be one of this dialog's models. An
        // unknown model gives index -1, and get then throws IndexOutOfBoundsException.
        return fModels.get(fModels.indexOf(model));
    }

    private IDomainEntityModel getEntry(String name) {
        for (Iterator iterator = fModels.iterator(); iterator.hasNext();) {
            IDomainEntityModel entityModel = (IDomainEntityModel) iterator.next();
            if (entityModel.getName().equals(name)) {
                return entityModel;
            }
        }
        return null;
    }

    private IDomainEntityModel getLiveEntry(String name) {
        for (IDomainEntityModel entityModel : fModels) {
            if (!entityModel.isDeleted() && entityModel.getName().equals(name)) {
                return entityModel;
            }
        }
        return null;
    }

    private void initialize() {
        Collection<IDomainEntity> originals = fContext.getAll();
        for (IDomainEntity entity : originals) {
            fModels.add(new DomainEntityModel(entity));
        }
    }

    private void internalSaveToModel(IUpdateTransaction transaction) {
        for (IModifiableDomainEntityModel model : fModels) {
            model.applyChanges(transaction, fContext);
        }

    }

    private void renameEntry(IDomainEntityModel model, String name) {
        IModifiableDomainEntityModel modifiable = asModifiable(model);
        modifiable.change(name);

    }

}
