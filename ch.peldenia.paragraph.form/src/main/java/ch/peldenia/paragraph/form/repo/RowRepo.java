/*
 * Handles form rows. Single rows load by id from the data service, and the rows of one parent come
 * from an HQL selection on the parent type id. Removing a row marks it deleted and, through the
 * repo registry, removes the element the row refers to by its element type and reference, in the
 * same transaction.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.ISelectSpecification;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.row.Row;

import java.util.List;

import org.hibernate.Query;

public class RowRepo extends AbstractRepo<IRow> implements IRowRepository {

    /**
     * Builds HQL that matches rows by parent_type_id, putting the type id into the query as a
     * quoted literal instead of binding a parameter.
     */
    private static class SelectAlLRowsForParent implements ISelectSpecification {

        private final String fTypeId;

        public SelectAlLRowsForParent(final String typeId) {
            fTypeId = typeId;
        }

        public String getAsHQL() {
            final StringBuilder hql = new StringBuilder();
            hql.append("from ").append(Row.class.getSimpleName());
            hql.append(" where parent_type_id").append(" = \'");
            // escape quotes so the type id stays inside the string literal
            hql.append(fTypeId == null ? null : fTypeId.replace("\'", "\'\'"));
            hql.append("\'");
            return hql.toString();
        }

        /**
         * No parameters need binding, because the type id is already in the HQL text.
         */
        public void postQuerybuild(Query query) {

        }

    }

    private final IDataService fDataService;

    public RowRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IRow get(final int id) {
        return fDataService.get(Row.class, id);
    }

    @Override
    public List<IRow> getAllRowsForParent(final String typeId) {
        return fDataService.select(new SelectAlLRowsForParent(typeId));
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.form.row";
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, final IRow row) {
        row.changeState(transaction, IDataService.STATE_DELETED);

        final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);
        // The row's element is removed by its own type id and reference, and that handle becomes
        // the inner handle of the row's undo handle.
        final IUndoHandle undoHandle = registry.remove(transaction, row.getElementType(), row.getElementRef());

        return new UndoHandle<IRow>(row.getId(), undoHandle) {

            @Override
            protected IRow get(int id) {
                return RowRepo.this.get(id);
            }
        };
    }

}
