package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.model.IDomainEntity;
import ch.peldenia.core.model.access.role.IRole;
import ch.peldenia.core.model.access.role.internal.Role;
import ch.peldenia.core.repository.access.IRoleRepo;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.tag.model.AbstractContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * Opens the dialog in which the roles of the project are added, renamed and deleted.
 */
public class EditRoleAction extends Action {

	/**
	 * Supplies the roles of the project to the dialog model.
	 */
	private static final class Context extends AbstractContext {

		@Override
		public IDomainEntity create() {
			return Role.create();
		}

		@Override
		protected List<IDomainEntity> doGetAll() {
			final IRoleRepo repo = getRepoByTypeId(IRole.TYPE_ID);
			final List<IDomainEntity> result = new ArrayList<IDomainEntity>();
			for (final IRole entity : repo.getAllAlive()) {
				result.add((IDomainEntity) entity);
			}
			return result;
		}
	}

	public EditRoleAction() {
		setText(Messages.EditRoleAction_text);
	}

	@Override
	public void run() {
		new DomainEntitiesDialog(new Context(), Messages.EditRoleAction_title, Messages.EditRoleAction_message).open();
	}
}
