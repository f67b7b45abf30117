package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.tag.ITag;
import ch.peldenia.core.model.tag.internal.Tag;
import ch.peldenia.core.repository.tag.ITagRepo;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.tag.model.AbstractContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * Opens the dialog in which the tags of the project are added, renamed and deleted.
 */
public class EditTagsAction extends Action {

	/**
	 * Supplies the tags of the project to the dialog model.
	 */
	private static final class Context extends AbstractContext {

		@Override
		public IDomainEntity create() {
			return Tag.create();
		}

		@Override
		protected List<IDomainEntity> doGetAll() {
			final ITagRepo repo = getRepoByTypeId(ITag.TYPE_ID);
			final List<IDomainEntity> result = new ArrayList<IDomainEntity>();
			for (final ITag entity : repo.getAllAlive()) {
				result.add(entity);
			}
			return result;
		}
	}

	public EditTagsAction() {
		setText(Messages.EditTagsAction_text);
	}

	@Override
	public void run() {
		new DomainEntitiesDialog(new Context(), Messages.EditTagsAction_title, Messages.EditTagsAction_message).open();
	}
}
