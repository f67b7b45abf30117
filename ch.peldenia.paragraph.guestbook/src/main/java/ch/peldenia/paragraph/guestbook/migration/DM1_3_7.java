/*
 * Domain migration that, for each alive guestbook paragraph, replaces the mail row with a new row
 * of type ch.peldenia.paragraph.form.EmailField. The new row goes at the mail position and keeps
 * the old row's visibility. The required flag is carried over through M1_4_3: it is read under the
 * old row's id and then stored again under the new row's id.
 */
package ch.peldenia.paragraph.guestbook.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.db.M1_4_3;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.guestbook.model.GuestbookElements;
import ch.peldenia.paragraph.guestbook.model.IGuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.internal.GuestbookParagraph;
import ch.peldenia.paragraph.guestbook.model.internal.GuestbookRowFactory;
import ch.peldenia.paragraph.guestbook.model.row.GuestbookRow;
import ch.peldenia.paragraph.guestbook.model.row.IGuestbookRow;
import ch.peldenia.paragraph.guestbook.nls.Messages;
import ch.peldenia.paragraph.guestbook.repo.IGuestbookParagraphRepo;

import java.util.List;

public class DM1_3_7 implements IDomainLevelMigrationScript {
    @Override
    public void migrate(IUpdateTransaction trx) {
        IRepoRegistry regReg = InjectorProvider.getInstance(IRepoRegistry.class);
        IGuestbookParagraphRepo repo = (IGuestbookParagraphRepo) regReg.getRepo(IGuestbookParagraph.TYPE_ID);
        List<IGuestbookParagraph> paras = repo.selectAllAlive();
        for (IGuestbookParagraph para : paras) {
            // Every paragraph is cast to GuestbookParagraph; another implementation would throw
            // ClassCastException.
            migrateParagraph(trx, (GuestbookParagraph)para);
        }
    }
    
    private void migrateParagraph(IUpdateTransaction transaction, GuestbookParagraph paragraph) {
        // The old row is kept because its visibility and id are still read after it leaves the
        // paragraph.
        IGuestbookRow removeRow = paragraph.getGuestbookRowElement(GuestbookElements.mail);
        paragraph.removeRow(transaction, removeRow);
        GuestbookRow newRow = GuestbookRowFactory.addNewRow(paragraph, "ch.peldenia.paragraph.form.EmailField", GuestbookElements.mail.ordinal(), transaction, Messages.guestbook12, removeRow.isVisible()); //$NON-NLS-1$
        // Restores the required flag M1_4_3 stored under the old row's id.
        newRow.getRow().changeRequired(transaction, M1_4_3.getRequired(removeRow.getRow().getId()));
        
        IRepoRegistry regReg = InjectorProvider.getInstance(IRepoRegistry.class);
        // The old row is dropped from the registry only after the new row was built from its data.
        regReg.remove(transaction, removeRow);
        // Stores the flag under the new id so later lookups by row id, such as DM1_4_3's, find it.
        M1_4_3.putRequired(newRow.getRow().getId(), newRow.getRow().isRequired());
    }
}
