/*
 * Handles form paragraphs. Reads go to the data service by id, through an alive-only selection, or
 * through a plain HQL query over FormParagraph. Removal cascades within one transaction: it marks
 * the paragraph deleted, removes its action resolver and each of its rows through the repo
 * registry, and gathers every resulting undo handle into one compound handle.
 */
package ch.peldenia.paragraph.form.repo;

import ch.peldenia.core.repository.AbstractRepo;
import ch.peldenia.core.repository.CompoundUndoHandle;
import ch.peldenia.core.repository.UndoHandle;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.IUndoHandle;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.data.select.SelectAllAlive;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.FormParagraph;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.row.IRow;

import java.util.List;

public class FormParagraphRepo extends AbstractRepo<IFormParagraph> implements IFormParagraphRepo {
    private final IDataService fDataService;

    public FormParagraphRepo(final IDataService dataService) {
        fDataService = dataService;
    }

    public void dispose() {

    }

    @Override
    public IFormParagraph get(final int id) {
        return fDataService.get(FormParagraph.class, id);
    }

    @Override
    public List<IFormParagraph> getAllAliveParagraphs() {
        // Filters with the SelectAllAlive specification built from the entity's simple name,
        // FormParagraph. In contrast, getAllParagraphs applies no such filter and returns every
        // stored paragraph whatever its state.
        return fDataService.select(new SelectAllAlive(FormParagraph.class.getSimpleName()));
    }

    @Override
    public List<IFormParagraph> getAllParagraphs() {
        return fDataService.select("from " + FormParagraph.class.getSimpleName());
    }

    public String getTypeId() {
        return "ch.peldenia.paragraph.formParagraph";
    }

    @Override
    public IUndoHandle remove(final IUpdateTransaction transaction, final IFormParagraph element) {
        element.changeState(transaction, IDataService.STATE_DELETED);

        final CompoundUndoHandle compundHandle = new CompoundUndoHandle();

        final IRepoRegistry registry = InjectorProvider.getInstance(IRepoRegistry.class);

        // The resolver is removed under the type id EntityResolver with the id the paragraph
        // stores, and its handle is the first one added to the compound.
        final IUndoHandle resolverUndoHandle = registry.remove(transaction, "EntityResolver",
                element.getFormActionResolverId());
        compundHandle.add(resolverUndoHandle);

        for (final IRow row : element) {
            // Each row is removed under the same type id that RowRepo reports, in the paragraph's
            // iteration order. A paragraph with two rows yields a compound of three handles, and
            // one with no rows holds only the resolver's handle.
            final IUndoHandle rowHandle = registry.remove(transaction, "ch.peldenia.paragraph.form.row", row.getId());
            compundHandle.add(rowHandle);
        }

        // The compound handle becomes the inner handle, and get routes id lookups back to this
        // repository.
        return new UndoHandle<IFormParagraph>(element.getId(), compundHandle) {

            @Override
            protected IFormParagraph get(int id) {
                return FormParagraphRepo.this.get(id);
            }
        };
    }

    public IUndoHandle remove(final IUpdateTransaction transaction, final int elementId) {
        return remove(transaction, get(elementId));
    }
}
