/*
 * Supplies the ordered action list for a part type id. Three built-in lists, for the navigation
 * view, the content view and the default paragraph editor, are created once in the constructor and
 * kept in a map. Every request for those ids therefore returns the same list and the same action
 * objects. Any other id is resolved through the paragraph extension service, whose plugin for that
 * id provides the list; those lists are not cached here.
 */
package ch.peldenia.core.ui.interaction.services.action;

import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.paragraphs.IParagraphExtensionService;
import ch.peldenia.core.services.paragraphs.ParagraphPlugin;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.PreviewAction;
import ch.peldenia.core.ui.actions.PublishAction;
import ch.peldenia.core.ui.actions.PeldeniaActionSeperator;
import ch.peldenia.core.ui.actions.application.CustomizeDesignAction;
import ch.peldenia.core.ui.actions.application.OpenDesignDialogAction;
import ch.peldenia.core.ui.actions.navigator.AddDetailPageAction;
import ch.peldenia.core.ui.actions.navigator.AddNavigationPageAction;
import ch.peldenia.core.ui.actions.navigator.AddNavigationPointAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageIsEnabledAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageIsFooterEnabledAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageIsSearchIndexAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageTitleVisibilityAction;
import ch.peldenia.core.ui.actions.navigator.ChangePageTypeAction;
import ch.peldenia.core.ui.actions.navigator.ChangeShowInTeaserAction;
import ch.peldenia.core.ui.actions.navigator.ExportAction;
import ch.peldenia.core.ui.actions.navigator.ImportAction;
import ch.peldenia.core.ui.actions.navigator.NewsAction;
import ch.peldenia.core.ui.actions.navigator.OpenExternalPreviewAction;
import ch.peldenia.core.ui.actions.navigator.TagAction;
import ch.peldenia.core.ui.actions.navigator.layout.ChangeLeftLayoutSettingsAction;
import ch.peldenia.core.ui.actions.navigator.layout.ChangeRightLayoutSettingsAction;
import ch.peldenia.core.ui.actions.outline.AddParagraphAction;
import ch.peldenia.core.ui.actions.outline.ChangeParagraphCollapsedAction;
import ch.peldenia.core.ui.actions.outline.ChangeParagraphCollapsibleAction;
import ch.peldenia.core.ui.actions.outline.ChangeParagraphTitleSizeAction;
import ch.peldenia.core.ui.actions.outline.ChangeParagraphTitleVisibleAction;
import ch.peldenia.core.ui.actions.outline.ChangeParagraphVisibleAction;
import ch.peldenia.core.ui.views.editor.page.DefaultParagraphView;
import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class PartActionProvider implements IPartActionProvider {

	/**
	 * Built-in lists keyed by type id; filled only by makeActions and not changed later.
	 */
	private final Map<String, List<IPeldeniaAction>> fActions = new HashMap<String, List<IPeldeniaAction>>();

	public PartActionProvider() {
		makeActions();
	}

	@Override
	public List<IPeldeniaAction> getActions(String currentTypeId) {
		List<IPeldeniaAction> actions = fActions.get(currentTypeId);
		if (actions == null) {
			ParagraphPlugin plugin = InjectorProvider.getInstance(
					IParagraphExtensionService.class).getParagraphPlugin(
					currentTypeId);
			Assert.assertParamNotNull(plugin,
					"ParagraphPlugin not found for typeId: " + currentTypeId);
			actions = plugin.getPartActions();
		}
		Assert.assertStateNotNull(actions, "No actions for Id: "
				+ currentTypeId);

		return actions;
	}

	/**
	 * List order is toolbar and menu order, since PartActionContributor appends actions as it
	 * iterates; the add action comes first, then a separator, then the paragraph setting actions.
	 */
	private List<IPeldeniaAction> contentViewActions() {
		List<IPeldeniaAction> actions = new ArrayList<IPeldeniaAction>();
		actions.add(new AddParagraphAction());
		actions.add(new PeldeniaActionSeperator(null, false, true));
		actions.add(new ChangeParagraphVisibleAction());
		actions.add(new ChangeParagraphTitleVisibleAction());
		actions.add(new ChangeParagraphTitleSizeAction());
		actions.add(new ChangeParagraphCollapsibleAction());
		actions.add(new ChangeParagraphCollapsedAction());

		return actions;
	}

	/**
	 * These keys are the type ids callers must pass to getActions to get the built-in lists; the
	 * editor entry reuses the default actions of DefaultParagraphView.
	 */
	private void makeActions() {
		fActions.put("navigation_view", navigationActions());
		fActions.put("content_id", contentViewActions());
		fActions.put("DefaultParagraphEditor",
				DefaultParagraphView.getDefaultActions());
	}

	/**
	 * Separators split the list into clusters in the order they appear here, and that order
	 * carries into the toolbars and menus.
	 */
	private List<IPeldeniaAction> navigationActions() {
		List<IPeldeniaAction> actions = new ArrayList<IPeldeniaAction>();
		actions.add(new AddNavigationPageAction());
		actions.add(new AddDetailPageAction());
		actions.add(new AddNavigationPointAction());
		actions.add(new PeldeniaActionSeperator(null, false));

		actions.add(new TagAction());
		actions.add(new PeldeniaActionSeperator(null, false));
		actions.add(new ChangePageTypeAction());

		actions.add(new PeldeniaActionSeperator(null, false));
		actions.add(new ChangeLeftLayoutSettingsAction());
		actions.add(new ChangeRightLayoutSettingsAction());

		actions.add(new PeldeniaActionSeperator(null, false));

		actions.add(new ChangePageTitleVisibilityAction());
		actions.add(new ChangePageIsFooterEnabledAction());
		actions.add(new ChangePageIsSearchIndexAction());
		actions.add(new ChangePageIsEnabledAction());
		actions.add(new ChangeShowInTeaserAction());

		actions.add(new PeldeniaActionSeperator(null, false));
		actions.add(new ExportAction());
		actions.add(new ImportAction());

		actions.add(new PeldeniaActionSeperator(null, false));

		actions.add(new OpenDesignDialogAction());
		actions.add(new CustomizeDesignAction());
		actions.add(new PeldeniaActionSeperator(
				"navigationBar2", true, false));

		actions.add(new PreviewAction());
		actions.add(new OpenExternalPreviewAction());

		actions.add(new PublishAction());
		actions.add(new PeldeniaActionSeperator(
				"navigationBar2", true, false));
		actions.add(new NewsAction());

		// Appended last, so it follows every other item in its group. As an IPeldeniaActionControl
		// it goes onto its toolbar as a control item. The contributor removes toolbar items by
		// action id, so the filler is given an id of its own.
		ToolbarFiller filler = new ToolbarFiller();
		filler.setId("filler1");
		filler.setToolBarGroupId("navigationBar2");
		actions.add(filler);
		return actions;
	}

}
