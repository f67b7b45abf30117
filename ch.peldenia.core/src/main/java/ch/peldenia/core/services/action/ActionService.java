/*
 * Holds toolbar managers by string id, plus one main cool bar manager, so that they can be looked
 * up later by id. Registration must come before lookup: getToolbar asserts that a manager exists
 * for the id, and getCoolbarManager returns null until registerMainCoolBar runs.
 */
package ch.peldenia.core.services.action;

import ch.peldenia.core.services.AbstractService;
import ch.peldenia.util.assertion.Assert;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.ToolBarManager;

public class ActionService extends AbstractService implements IActionService {

	private final Map<String, ToolBarManager> fToolbars;
	private ICoolBarManager fMainCoolBar;
	
	public ActionService() {
		fToolbars = new HashMap<String, ToolBarManager>();
	}
	
	@Override
	public void dispose() {
	}
	
	//<-- Interface IActionService
	
	@Override
	public ICoolBarManager getCoolbarManager() {
		return fMainCoolBar;
	}
	
	@Override
	public ToolBarManager getToolbar(String toolbarId) {
		final ToolBarManager result = fToolbars.get(toolbarId);
		// An unregistered id fails here instead of returning null to the caller.
		Assert.assertStateNotNull(result, "No toolbar for id: " + toolbarId);
		return result;
	}
	
	@Override
	public void registerMainCoolBar(ICoolBarManager coolBar) {
		fMainCoolBar = coolBar;
	}
	
	@Override
	public void registerToolBar(String toolbarId, ToolBarManager manager) {
		Assert.assertParamNotNull(toolbarId);
		Assert.assertParamNotNull(manager);
		// A second registration under the same id replaces the earlier manager.
		fToolbars.put(toolbarId, manager);
	}
	
	//-->

}
