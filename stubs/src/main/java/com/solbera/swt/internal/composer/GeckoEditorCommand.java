/*
 * Stand-in for the HTML composer's editing commands of its Gecko engine: each names a command of
 * the editor's command manager, with the value it passes as "state_attribute" where it has one.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.EditorCommand;

public class GeckoEditorCommand extends EditorCommand {
	public static final GeckoEditorCommand ABBR = new GeckoEditorCommand("cmd_abbr");
	public static final GeckoEditorCommand ACRONYM = new GeckoEditorCommand("cmd_acronym");
	public static final GeckoEditorCommand BOLD = new GeckoEditorCommand("cmd_bold");
	public static final GeckoEditorCommand CITE = new GeckoEditorCommand("cmd_cite");
	public static final GeckoEditorCommand COPY = new GeckoEditorCommand("cmd_copy");
	public static final GeckoEditorCommand CUT = new GeckoEditorCommand("cmd_cut");
	public static final GeckoEditorCommand EM = new GeckoEditorCommand("cmd_em");
	public static final GeckoEditorCommand INCREASE_FONT = new GeckoEditorCommand("cmd_increaseFont");
	public static final GeckoEditorCommand DECREASE_FONT = new GeckoEditorCommand("cmd_decreaseFont");
	public static final GeckoEditorCommand INDENT = new GeckoEditorCommand("cmd_indent");
	public static final GeckoEditorCommand ITALIC = new GeckoEditorCommand("cmd_italic");
	public static final GeckoEditorCommand ALIGN_CENTER = new GeckoEditorCommand("cmd_align", "center");
	public static final GeckoEditorCommand ALIGN_LEFT = new GeckoEditorCommand("cmd_align", "left");
	public static final GeckoEditorCommand ALIGN_RIGHT = new GeckoEditorCommand("cmd_align", "right");
	public static final GeckoEditorCommand ALIGN_JUSTIFY = new GeckoEditorCommand("cmd_align", "justify");
	public static final GeckoEditorCommand NOBREAK = new GeckoEditorCommand("cmd_nobreak");
	public static final GeckoEditorCommand OL = new GeckoEditorCommand("cmd_ol");
	public static final GeckoEditorCommand OUTDENT = new GeckoEditorCommand("cmd_outdent");
	public static final GeckoEditorCommand PASTE = new GeckoEditorCommand("cmd_paste");
	public static final GeckoEditorCommand REDO = new GeckoEditorCommand("cmd_redo");
	public static final GeckoEditorCommand SELECT_ALL = new GeckoEditorCommand("cmd_selectAll");
	public static final GeckoEditorCommand STRIKETHROUGH = new GeckoEditorCommand("cmd_strikethrough");
	public static final GeckoEditorCommand STRONG = new GeckoEditorCommand("cmd_strong");
	public static final GeckoEditorCommand SUBSCRIPT = new GeckoEditorCommand("cmd_subscript");
	public static final GeckoEditorCommand SUPERSCRIPT = new GeckoEditorCommand("cmd_superscript");
	public static final GeckoEditorCommand TT = new GeckoEditorCommand("cmd_tt");
	public static final GeckoEditorCommand UNDERLINE = new GeckoEditorCommand("cmd_underline");
	public static final GeckoEditorCommand UNDO = new GeckoEditorCommand("cmd_undo");
	public static final GeckoEditorCommand UL = new GeckoEditorCommand("cmd_ul");
	public static final GeckoEditorCommand WORD_PREVIOUS = new GeckoEditorCommand("cmd_wordPrevious");
	public static final GeckoEditorCommand WORD_NEXT = new GeckoEditorCommand("cmd_wordNext");
	public static final GeckoEditorCommand SELECT_WORD_PREVIOUS = new GeckoEditorCommand("cmd_selectWordPrevious");
	public static final GeckoEditorCommand SELECT_WORD_NEXT = new GeckoEditorCommand("cmd_selectWordNext");
	public static final GeckoEditorCommand ABS_POS = new GeckoEditorCommand("cmd_absPos");
	public static final GeckoEditorCommand BRING_FRONT = new GeckoEditorCommand("cmd_increaseZIndex");
	public static final GeckoEditorCommand SEND_BACK = new GeckoEditorCommand("cmd_decreaseZIndex");
	public static final GeckoEditorCommand REMOVE_STYLES = new GeckoEditorCommand("cmd_removeStyles");
	public static final GeckoEditorCommand REMOVE_LINKS = new GeckoEditorCommand("cmd_removeLinks");
	public static final GeckoEditorCommand DELETE = new GeckoEditorCommand("cmd_delete");
	public static final GeckoEditorCommand DELETE_CHAR_FORWARD = new GeckoEditorCommand("cmd_deleteCharForward");

	final String name;
	final String attribute;

	GeckoEditorCommand(String name) {
		this(name, null);
	}

	GeckoEditorCommand(String name, String attribute) {
		this.name = name;
		this.attribute = attribute;
	}

	public String toString() {
		return attribute == null ? name : name + "(" + attribute + ")";
	}
}
