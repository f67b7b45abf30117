/*
 * Stand-in for the HTML composer's table commands of its Gecko engine: each names a table command
 * of the editor's command manager, which works on the cell holding the selection.
 */
package com.solbera.swt.internal.composer;

import com.solbera.swt.composer.EditorCommand;

public class TableEditorCommand extends EditorCommand {
	public static final TableEditorCommand INSERT_ROW_ABOVE = new TableEditorCommand("cmd_InsertRowAbove");
	public static final TableEditorCommand INSERT_ROW_BELOW = new TableEditorCommand("cmd_InsertRowBelow");
	public static final TableEditorCommand INSERT_COLUMN_BEFORE = new TableEditorCommand("cmd_InsertColumnBefore");
	public static final TableEditorCommand INSERT_COLUMN_AFTER = new TableEditorCommand("cmd_InsertColumnAfter");
	public static final TableEditorCommand INSERT_CELL_BEFORE = new TableEditorCommand("cmd_InsertCellBefore");
	public static final TableEditorCommand INSERT_CELL_AFTER = new TableEditorCommand("cmd_InsertCellAfter");
	public static final TableEditorCommand DELETE_ROW = new TableEditorCommand("cmd_DeleteRow");
	public static final TableEditorCommand DELETE_COLUMN = new TableEditorCommand("cmd_DeleteColumn");
	public static final TableEditorCommand DELETE_CELL = new TableEditorCommand("cmd_DeleteCell");
	public static final TableEditorCommand DELETE_TABLE = new TableEditorCommand("cmd_DeleteTable");
	public static final TableEditorCommand SELECT_ROW = new TableEditorCommand("cmd_SelectRow");
	public static final TableEditorCommand SELECT_COLUMN = new TableEditorCommand("cmd_SelectColumn");
	public static final TableEditorCommand SELECT_CELL = new TableEditorCommand("cmd_SelectCell");
	public static final TableEditorCommand SELECT_TABLE = new TableEditorCommand("cmd_SelectTable");
	public static final TableEditorCommand JOIN_CELLS = new TableEditorCommand("cmd_JoinTableCells");
	public static final TableEditorCommand SPLIT_CELL = new TableEditorCommand("cmd_SplitTableCell");

	final String name;

	TableEditorCommand(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
