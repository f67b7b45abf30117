/*
 * Replaces each text field whose validation is email with a new e-mail field row, in every alive
 * form paragraph. A fresh visitor per row collects one replacement operation per match. The
 * operations run only after all paragraphs have been walked, so no row is removed or inserted
 * while a paragraph's rows are being iterated. Each replacement keeps the old row's position,
 * label and required flag, and records the new row's flag in M1_4_3 under its own id.
 */
package ch.peldenia.paragraph.form.migration;

import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.migration.migrations.db.M1_4_3;
import ch.peldenia.core.services.migration.migrations.domain.IDomainLevelMigrationScript;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.paragraph.form.model.FormFactory;
import ch.peldenia.paragraph.form.model.IFormParagraph;
import ch.peldenia.paragraph.form.model.IRowVisitor;
import ch.peldenia.paragraph.form.model.Validation;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.model.textfield.ITextField;
import ch.peldenia.paragraph.form.repo.IFormParagraphRepo;

import java.util.ArrayList;
import java.util.List;

public class DM_1_3_7 implements IDomainLevelMigrationScript {

	/**
	 * Holds what one replacement needs; it is created during the walk and run afterwards. Only the
	 * label and the required flag carry over to the new row.
	 */
	private static class ExchangeEmailTextFieldsOperation implements Runnable {

		private final ITextField       fElement;
		private final IFormParagraph   fParagraph;
		private final IUpdateTransaction fTransaction;

		public ExchangeEmailTextFieldsOperation (final ITextField element, final IFormParagraph paragraph, final IUpdateTransaction transaction) {
			fElement     = element;
			fParagraph   = paragraph;
			fTransaction = transaction;
		}

		@Override
		public void run () {
			final IRow oldRow = (IRow) fElement.getParent ();
			// Read before removal so the new row lands where the old one was; an old index of 2
			// stays 2.
			final int oldIndex = oldRow.getIndex ();
			// createRow saves the row and its element but does not attach the row to the
			// paragraph; addRow below does that.
			final IRow newRow = FormFactory.createRow (fParagraph, "ch.peldenia.paragraph.form.EmailField", fTransaction);
			
			newRow.changeLabel (fTransaction, oldRow.getLabel ());
			// The flag comes from the values M1_4_3 keeps by row id, not from the old row itself.
			newRow.changeRequired (fTransaction, M1_4_3.getRequired (oldRow.getId ()));
			
			fParagraph.removeRow (fTransaction, oldRow);
			InjectorProvider.getInstance (IRepoRegistry.class).remove (fTransaction, oldRow);
			
			fParagraph.addRow (fTransaction, oldIndex, newRow);
			
			// Stored under the new id so lookups by the new row's id, such as the required-flag
			// step of DM_1_4_3, find it.
			M1_4_3.putRequired (newRow.getId (), newRow.isRequired ());
		}
	}
	
	@Override
	public void migrate (IUpdateTransaction trx) {
		final List<Runnable> operations = new ArrayList<> ();
		final IFormParagraphRepo repo = (IFormParagraphRepo) InjectorProvider.getInstance (IRepoRegistry.class).getRepo ("ch.peldenia.paragraph.formParagraph");
		final List<IFormParagraph> paragraphs = repo.getAllAliveParagraphs ();
		for (final IFormParagraph paragraph : paragraphs) {
			migrateParagraph (trx, paragraph, operations);
		}
		
		for (final Runnable operation : operations) {
			operation.run ();
		}
	}

	private IRowVisitor createElementVisitor (
			IUpdateTransaction trx,
			IFormParagraph formParagraph,
			List<Runnable> operations) 
	{
		// Only text fields are handled; every other element type falls through to the adapter.
		return new IRowVisitor.Adapter () {
			@Override
			public void visit (final IRow row, final ITextField element) {
				if (!element.getValidation ().equals (Validation.email)) {
					return;
				}
				
				operations.add (new ExchangeEmailTextFieldsOperation (element, formParagraph, trx));
			}
		};
	}

	private void migrateParagraph (final IUpdateTransaction trx, final IFormParagraph paragraph, final List<Runnable> operations) {
		for (final IRow row : paragraph) {
			// A new visitor is made for each row, and all of them share the same operations list.
			row.accept (createElementVisitor (trx, paragraph, operations));
		}
	}
}
