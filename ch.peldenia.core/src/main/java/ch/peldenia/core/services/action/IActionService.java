/*
 * Contract for registering and looking up the main cool bar and the id-keyed toolbars; the
 * constants serve as ids for registerToolBar and getToolbar.
 */
package ch.peldenia.core.services.action;

import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.ToolBarManager;

public interface IActionService extends IDisposable {

	/**
	 * The map compares ids by string equality, so each constant names one toolbar slot.
	 */
	public static final String MAIN_BAR = "mainBar";
	public static final String EDITOR_BAR = "editorBar";
	public static final String NAV_GROUP1 = "navigationBar1";
	public static final String NAV_GROUP2 = "navigationBar2";
	public static final String CONTENT_GROUP = "content_id";
	public static final String GLOBAL_GROUP = "globalActionBar";
	public static final String PARAGRAPH_GROUP = "paragraphBar";
	
	public ICoolBarManager getCoolbarManager();

	public ToolBarManager getToolbar(String toolbarId);

	public void registerMainCoolBar(ICoolBarManager coolBar);

	public void registerToolBar(String toolbarId, ToolBarManager manager);

}
