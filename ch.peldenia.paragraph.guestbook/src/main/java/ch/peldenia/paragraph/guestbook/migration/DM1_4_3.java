/*
 * Domain migration that sets the required flag of every row in each alive guestbook paragraph. The
 * value comes from what M1_4_3 stored under that row's id; nothing else about the rows is changed.
 */
package ch.peldenia.paragraph.guestbook.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.db.M1_4_3;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;
import ch.peldenia.paragraph.guestbook.repo.IGuestbookParagraphRepo;

import java.util.Iterator;
import java.util.List;

/**
 * this migration doesn't change the data type of any property, 
 * it only migrates data of the old version to the new one
 */
public class DM1_4_3 implements IDomainLevelMigrationScript {

    @Override
    public void migrate(IUpdateTransaction trx) {
        IRepoRegistry regReg = InjectorProvider.getInstance(IRepoRegistry.class);
        IGuestbookParagraphRepo repo = (IGuestbookParagraphRepo) regReg.getRepo(IGuestbookParagraph.TYPE_ID);
        // Only alive paragraphs are selected, so rows of other paragraphs keep their current flag.
        List<IGuestbookParagraph> paras = repo.selectAllAlive();
        for (IGuestbookParagraph para : paras) {
            migrateParagraph(trx, para);
        }

    }
    
    private void migrateParagraph(IUpdateTransaction transaction, IGuestbookParagraph paragraph) {
        Iterator<IGuestbookRow> rows = paragraph.iterator();
        while (rows.hasNext()) {
            IGuestbookRow gbRow = rows.next();
            // The lookup is keyed by row id, so a row replaced earlier is found only when its new
            // id was stored, as DM1_3_7 does.
            gbRow.getRow().changeRequired(transaction, M1_4_3.getRequired(gbRow.getRow().getId()));
        }
    }
}
