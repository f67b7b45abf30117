package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.spell.IWord;
import ch.peldenia.core.model.spell.internal.Word;
import ch.peldenia.core.repository.spell.IWordRepo;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.tag.model.AbstractContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * Opens the dialog in which the words of the project are added, renamed and deleted.
 */
public class EditSpellWordsAction extends Action {

	/**
	 * Supplies the words of the project to the dialog model.
	 */
	private static final class Context extends AbstractContext {

		@Override
		public IDomainEntity create() {
			return Word.create(null);
		}

		@Override
		protected List<IDomainEntity> doGetAll() {
			final IWordRepo repo = getRepoByTypeId(IWord.TYPE_ID);
			final List<IDomainEntity> result = new ArrayList<IDomainEntity>();
			for (final IWord entity : repo.getAllAlive()) {
				result.add(entity);
			}
			return result;
		}
	}

	public EditSpellWordsAction() {
		setText(Messages.EditSpellWordsAction_text);
	}

	@Override
	public void run() {
		new DomainEntitiesDialog(new Context(), Messages.EditSpellWordsAction_title, Messages.EditSpellWordsAction_message).open();
	}
}
