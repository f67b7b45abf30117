/*
 * Ties string action ids to a HyperComposer command, a keyboard accelerator and an optional menu
 * image, and forwards execution and state queries for those ids to a single composer. The
 * constructor builds a fresh id-to-bucket map and keeps the composer it is given. executeCommand
 * and queryCommand look up the bucket's command and pass it to the composer's execCommand or
 * queryCommandState. isCommandActionEnabled turns that queried state into a boolean for an
 * IActionUpdate, matched by its id.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.ui.actions.AbstractPeldeniaAction;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.paragraph.text.ui.nls.Messages;

import com.solbera.swt.composer.HyperComposer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;

/**
 * Maps editor action ids to composer commands, accelerators and menu images.
 */
public class ComposerCommandMap {
	
	public static final String DECREASE_FONT_ACTION_ID = "decreaseFont";
	public static final String INCREASE_FONT_ACTION_ID = "increaseFont";
	public static final String BOLD_ACTION_ID = "bold";

    public static final String REDO_COMMAND_ID = "redo";
    public static final String UNDO_COMMAND_ID = "undo";

	private static final String PASTE_ACTION_ID = "paste";
	private static final String CUT_ACTION_ID = "cut";
	private static final String COPY_ACTION_ID = "copy";
	
	private static final String ALIGN_LEFT_ACTION_ID 	= "alignLeft";
	private static final String ALIGN_CENTER_ACTION_ID 	= "alignCenter";
	private static final String ALIGN_RIGHT_ACTION_ID 	= "alignRight";
	private static final String ALIGN_WIDTH_ACTION_ID 	= "alignWidth";

	private static final String SUB_ACTION_ID = "sub";
	private static final String SUP_ACTION_ID = "sup";
	private static final String BULLETS_ACTION_ID = "bullets";
	private static final String ORDERING_ACTION_ID = "ordering";
	private static final String STRIKEOUT_ACTION_ID = "strikeout";
	private static final String ITALIC_ACTION_ID = "italic";
	/**
	 * Built anew for each instance, so changes made to a bucket's public fields through getCommand
	 * affect only this instance's map.
	 */
	private final Map<String, EditorCommandBucket> fCommands;
	private final HyperComposer fComposer;
	
	/**
	 * Accelerators are either read from localized Messages text through
	 * convertAcceleratorTextToInt or composed from SWT modifier masks OR'ed with a character.
	 * SWT.NONE (0) marks a command with no shortcut.
	 */
	private static Map<String, EditorCommandBucket> buildCommandMap() {

		Map<String, EditorCommandBucket> result = new HashMap<String, EditorCommandBucket>();

		result.put(
						BOLD_ACTION_ID, 
						new EditorCommandBucket(AbstractPeldeniaAction.convertAcceleratorTextToInt(Messages.txt_ui_acc0), HyperComposer.CMD_BOLD, null));

		result.put(
						ITALIC_ACTION_ID,
						new EditorCommandBucket( AbstractPeldeniaAction.convertAcceleratorTextToInt(Messages.txt_ui_acc1), HyperComposer.CMD_ITALIC, null));

		result.put(
						STRIKEOUT_ACTION_ID,
						new EditorCommandBucket( AbstractPeldeniaAction.convertAcceleratorTextToInt(Messages.txt_ui_acc2), HyperComposer.CMD_STRIKETHROUGH, null));

		// With SWT, MOD1 is Ctrl, or Command on macOS, and MOD2 is Shift. So this entry is
		// Ctrl+Shift+N on Windows.
		result.put(
						ORDERING_ACTION_ID,
						new EditorCommandBucket(  SWT.MOD1 | SWT.MOD2 | 'n', HyperComposer.CMD_ORDERLIST, null));

		result.put(
						BULLETS_ACTION_ID,
						new EditorCommandBucket( SWT.MOD1 | SWT.MOD2 | 'a', HyperComposer.CMD_UNORDERLIST, null));

		// The font size and superscript/subscript entries have no accelerator and no menu image.
		result.put(
						INCREASE_FONT_ACTION_ID,
						new EditorCommandBucket(  SWT.NONE, HyperComposer.CMD_INCREASEFONT, null));

		result.put(
						DECREASE_FONT_ACTION_ID,
						new EditorCommandBucket( SWT.NONE, HyperComposer.CMD_DECREASEFONT, null));

		result.put(
						SUP_ACTION_ID,
						new EditorCommandBucket( SWT.NONE, HyperComposer.CMD_SUPERSCRIPT, null));

		result.put(
						SUB_ACTION_ID,
						new EditorCommandBucket( SWT.NONE, HyperComposer.CMD_SUBSCRIPT, null));

		result.put(
						ALIGN_WIDTH_ACTION_ID,
						new EditorCommandBucket( SWT.MOD1 | SWT.MOD2 | 'w', HyperComposer.CMD_JUSTIFYWIDTH, null));

		result.put(
						ALIGN_RIGHT_ACTION_ID,
						new EditorCommandBucket(  SWT.MOD1 | SWT.MOD2 | 'r', HyperComposer.CMD_JUSTIFYRIGHT, null));

		result.put(
						ALIGN_CENTER_ACTION_ID,
						new EditorCommandBucket(  AbstractPeldeniaAction.convertAcceleratorTextToInt(Messages.txt_ui_acc3), HyperComposer.CMD_JUSTIFYCENTER, null));

		result.put(
						ALIGN_LEFT_ACTION_ID,
						new EditorCommandBucket( SWT.MOD1 | SWT.MOD2 | 'l', HyperComposer.CMD_JUSTIFYLEFT, null));

		result.put(
						CUT_ACTION_ID,
						new EditorCommandBucket( SWT.MOD1 | 'x', HyperComposer.CMD_CUT, null));

		result.put(
						COPY_ACTION_ID,
						new EditorCommandBucket( SWT.MOD1 | 'c', HyperComposer.CMD_COPY, null));

		result.put(
						PASTE_ACTION_ID,
						new EditorCommandBucket(  SWT.MOD1 | 'v', HyperComposer.CMD_PASTE, null));

		// Only undo and redo carry a menu image, loaded from ApplicationPlugin. Every other bucket
		// holds null, so getCommandMenuImage returns null for them.
		result.put(UNDO_COMMAND_ID, new EditorCommandBucket(SWT.MOD1 | 'z', HyperComposer.CMD_UNDO, ApplicationPlugin.getImageDescriptor("/icons/toolbar/undo.png")));
		result.put(REDO_COMMAND_ID, new EditorCommandBucket(SWT.MOD1 | 'y', HyperComposer.CMD_REDO, ApplicationPlugin.getImageDescriptor("/icons/toolbar/redo.png")));

		return result;
	}
	
	
	public ComposerCommandMap(HyperComposer composer) {
		fCommands= buildCommandMap();
		fComposer= composer;
	}
	
	/**
	 * An id that is not in the map makes get return null, and the field access then throws
	 * NullPointerException. The same holds for every lookup method below.
	 */
	public void executeCommand( String actionId) {
		fComposer.execCommand(fCommands.get(actionId).fCommand);
	}

	public EditorCommandBucket getCommand(String actionId) {
		return fCommands.get(actionId);
	}
	
	
	public int getCommandAccelerator(String actionId) {
		return fCommands.get(actionId).fAccelerator;
	}
	
	public ImageDescriptor getCommandMenuImage( String actionId) {
		return fCommands.get(actionId).fMenuImage;
	}
	
	/**
	 * Any state other than 0 counts as enabled, including negative values.
	 */
	public boolean isCommandActionEnabled(IActionUpdate update) {
		int state = queryCommand(update.getId());
		
		if(state == 0) {
			return false;
		}
		
		return true;
	}

	/**
	 * Returns the composer's raw state for the mapped command without interpreting it.
	 */
	public int queryCommand( String actionId) {
		return fComposer.queryCommandState(getCommand(actionId).fCommand);
	}

}
