/*
 * Binds each of the three named action groups to the part currently shown for it, and keeps
 * toolbars, key bindings and context menus in step with that binding. Each group asks the provider
 * for the action list of a part type and binds every action to the part. It registers each action
 * with the display's key manager and appends the toolbar-visible ones to their toolbars. Switching
 * to a new type first removes the old actions from toolbars and key handling. Menus are filled on
 * demand from the bound list.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.services.action.IActionService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.eclipse.IPageEditorCreationListener;
import ch.peldenia.core.services.eclipse.IUiService;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.PeldeniaActionSeperator;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.core.ui.views.IPeldeniaPart;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;
import ch.peldenia.util.ui.swt.DisplayKeyActionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;

final public class PartActionContributor implements IPartActionContributor,
		IDisposable {

	public enum GroupName {
		NAVIGATION,
		PARAGRAPH_OUTLINE,
		PARAGRAPH,
	}

	static private class Group {

		private final String fName;
		/**
		 * Type id of the bound list; clear resets it to the empty string so the next bind reloads
		 * the list even for the previous type.
		 */
		private String fCurrentTypeId;
		/**
		 * Null before the first bind and after clear; fillMenu and update then do nothing, and
		 * getAction returns null.
		 */
		private List<IPeldeniaAction> fCurrentActions;
		private final IPartActionProvider fProvider;

		public Group(IPartActionProvider provider, GroupName name) {
			fProvider = provider;
			fName = name.toString();
		}

		/**
		 * Example: binding "content_id" twice in a row only rebinds the same action objects to the
		 * new part. Switching to "navigation_view" removes the content actions, loads the
		 * navigation list, binds it and then appends it to toolbars, so actions are bound and
		 * updated before they appear.
		 */
		public void bind(String partTypeId, IPeldeniaPart part) {
			if (partTypeId.equals(fCurrentTypeId)) {
				bind(part);
			} else {
				fCurrentTypeId = partTypeId;
				removeCurrentActions();
				fCurrentActions = fProvider.getActions(fCurrentTypeId);
				Assert.assertStateNotNull(fCurrentActions,
						"null Action-List not allowed, part: " + fCurrentTypeId);
				bind(part);
				populate();
			}
		}

		public void clear() {

			removeCurrentActions();
			InjectorProvider.getInstance(IActionService.class)
					.getCoolbarManager().update(true);

			fCurrentTypeId = "";
		}

		/**
		 * Each action is updated first so entries show current state. All entries go into the
		 * CENTER group, which the manager must already have, since JFace appendToGroup throws
		 * IllegalArgumentException for an unknown group. Under multi-selection, separators are
		 * still added but actions without multi-selection support are skipped.
		 */
		public void fillMenu(IMenuManager manager, boolean isMultiSelection) {
			update();
			if (fCurrentActions == null) {
				return;
			}
			for (IPeldeniaAction action : fCurrentActions) {
				if (action.isVisibbleOnMenu()) {
					if (action instanceof PeldeniaActionSeperator) {
						manager.appendToGroup(
								IPeldeniaAction.PositionHint.CENTER.name(),
								new Separator());
					}
					else if (!isMultiSelection || action.supportsMultiSelection()) {
						manager.appendToGroup(
								IPeldeniaAction.PositionHint.CENTER.name(),
								new PeldeniaActionContribution(action));
					}
				}
			}
		}

		public IPeldeniaAction getAction(String peldeniaActionId) {
			if (fCurrentActions == null) {
				return null;
			}
			for (IPeldeniaAction action : fCurrentActions) {
				if (action.getId().equals(peldeniaActionId)) {
					return action;
				}
			}
			return null;
		}

		public String getName() {
			return fName;
		}

		public void update() {
			if (fCurrentActions == null) {
				return;
			}
			for (IPeldeniaAction action : fCurrentActions) {
				action.update();
			}

		}

		/**
		 * Runs on every bind, including rebinds to the same type, so each call registers the
		 * actions with the key manager again.
		 */
		private void bind(IPeldeniaPart part) {
			Assert.assertStateNotNull(fCurrentActions, "No current actions");
			for (IPeldeniaAction action : fCurrentActions) {

				action.bind(part);
				DisplayKeyActionManager.getCurrent().registerAction(action);
			}
			update();

		}

		/**
		 * Every action needs a toolbar id, because removal looks up a toolbar for each action,
		 * including ones never shown on a toolbar; a missing id fails the assertion.
		 */
		private IToolBarManager getToolBar(IPeldeniaAction action) {
			Assert.assertParamNotNull(action.getToolBarId(),
					"action has no ToolBarId: " + action.getId());
			IActionService service = InjectorProvider
					.getInstance(IActionService.class);
			return service.getToolbar(action.getToolBarId());
		}

		/**
		 * Appends in list order, so the provider's order becomes the order within each toolbar
		 * group; plain actions are handed to JFace, which wraps them in an action contribution
		 * item.
		 */
		private void populate() {
			for (IPeldeniaAction action : fCurrentActions) {
				if (action.isVisibleOnToolbar()) {
					if (action instanceof PeldeniaActionSeperator) {
						getToolBar(action).appendToGroup(
								action.getToolBarGroupId(), new Separator());
					} else if (action instanceof IPeldeniaActionControl) {
						getToolBar(action).appendToGroup(
								action.getToolBarGroupId(),
								new ActionControlItem(action));
					} else {
						getToolBar(action).appendToGroup(
								action.getToolBarGroupId(), action);
					}
				}
			}
			InjectorProvider.getInstance(IActionService.class)
					.getCoolbarManager().update(true);

		}

		/**
		 * Toolbar items are removed by action id, so each item must carry its action's id.
		 */
		private void removeCurrentActions() {
			if (fCurrentActions == null) {
				return;
			}
			for (IPeldeniaAction action : fCurrentActions) {
				getToolBar(action).remove(action.getId());
				DisplayKeyActionManager.getCurrent().unregisterAction(action);
			}
			fCurrentActions = null;
		}

	}

	/**
	 * Filled with one Group per GroupName in the constructor and never changed, so a lookup by a
	 * non-null name always finds an entry.
	 */
	private final Map<GroupName, Group> fGroups = new HashMap<GroupName, Group>();

	public PartActionContributor(IPartActionProvider provider,
			IUiService uiService) {
		uiService.addEditorCreationListener(new IPageEditorCreationListener() {

			@Override
			public void created(String editorTypeId) {
			}

			@Override
			public void beginCreation(String editorTypeId) {
			}

		});
		for (GroupName name : GroupName.values()) {
			fGroups.put(name, new Group(provider, name));
		}
	}

	@Override
	public void bindPartActions(GroupName group, String partId,
			IPeldeniaPart part) {
		Group intGroup = fGroups.get(group);
		intGroup.bind(partId, part);
	}

	@Override
	public void clear(GroupName groupName) {
		Group group = fGroups.get(groupName);
		group.clear();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void fillMenu(GroupName name, IMenuManager manager,
			boolean isMultiSelection) {
		Group group = fGroups.get(name);
		group.fillMenu(manager, isMultiSelection);
	}

	@Override
	public IPeldeniaAction getAction(GroupName name, String peldeniaActionId) {
		Assert.assertParamNotNull(name);
		Group group = fGroups.get(name);
		return group.getAction(peldeniaActionId);
	}

	/**
	 * Asks the provider directly rather than the bound list, so it finds actions for any type id,
	 * bound or not; an unmatched id fails the assertion.
	 */
	public IPeldeniaAction getUnboundAction(GroupName name, String viewTypeId,
			String actionId) {
		Group group = fGroups.get(name);
		List<IPeldeniaAction> actions = group.fProvider.getActions(viewTypeId);
		for (IPeldeniaAction action : actions) {
			if (actionId.equals(action.getId())) {
				return action;
			}

		}
		Assert.fail("Unknown action ID: " + actionId);
		return null;
	}

	/**
	 * False before the group's first bind and after clear, because the group then has no action
	 * list.
	 */
	@Override
	public boolean hasAction(GroupName name, String peldeniaActionId) {
		Group group = fGroups.get(name);
		IPeldeniaAction action = group.getAction(peldeniaActionId);
		if (action == null) {
			return false;
		}
		return true;
	}

	@Override
	public void updatePartActions(GroupName group) {

		Assert.assertParam(fGroups.containsKey(group),
				"Group not found: " + group);
		Assert.assertParamNotNull(fGroups.get(group),
				"No instance for group: " + group);
		fGroups.get(group).update();
	}
}
