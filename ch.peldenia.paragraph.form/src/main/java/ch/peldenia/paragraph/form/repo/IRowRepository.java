/*
 * Row repository contract plus a query for all rows under one parent type id.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.IRepository;
import ch.peldenia.paragraph.form.model.row.IRow;

import java.util.List;

public interface IRowRepository extends IRepository<IRow>{

    public List<IRow> getAllRowsForParent(final String parentTypeId);

}
