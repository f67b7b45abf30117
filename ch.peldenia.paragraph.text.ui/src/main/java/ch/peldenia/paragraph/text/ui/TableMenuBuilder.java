/*
 * Recreates the cell, row and column submenus on each build, disposing the ones from the previous
 * build, and inserts them plus the table actions after a fixed anchor item. Each insertion goes
 * directly after the anchor, so later calls land above earlier ones and the code runs in reverse
 * of the visible order. dispose releases the three submenus; the other inserted items are not held
 * in fields here.
 */
package ch.peldenia.paragraph.text.ui;

import ch.peldenia.core.application.InteractionEnvironment;
import ch.peldenia.core.ui.actions.helper.PeldeniaActionContribution;
import ch.peldenia.core.ui.interaction.services.action.LabelAction;
import ch.peldenia.core.ui.interaction.services.action.PartActionContributor;
import ch.peldenia.paragraph.text.ui.actions.CopyTableAction;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.actions.EditColumnAction;
import ch.peldenia.paragraph.text.ui.table.actions.EditRowAction;
import ch.peldenia.paragraph.text.ui.table.actions.EditTableCellAction;
import ch.peldenia.paragraph.text.ui.table.actions.MenuComposerAction;
import ch.peldenia.paragraph.text.ui.table.actions.RemoveTableAction;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Adds cell, row and column submenus plus table actions after the "ch.peldenia.text.insertTable"
 * item. This happens only while a table is selected.
 */
public class TableMenuBuilder implements IDisposable {
	
	private static final String ROW_MENU_ID = "RowMenu";
	private static final String CELL_MENU_ID = "CellMenu";
	private static final String COLUMN_MENU_ID = "ColumnMenu";
	/**
	 * These fields keep the current submenus so that the next build or dispose can release them.
	 */
	private IMenuManager fCellSubMenu;
	private IMenuManager fRowSubMenu;
	private IMenuManager fColumnMenu;
	private final HyperComposerAdapter fAdapter;

	public TableMenuBuilder( final HyperComposerAdapter adapter ) {
		fAdapter = adapter;
	}

	public void build( final IMenuManager menu ) {
		// With no selected table nothing is added, and submenus from an earlier build stay as they
		// were.
		if( fAdapter.getSelectedTable(  ) == null ){
			return;
		}
		buildCellMenu();
		buildRowMenu();
		buildColumnMenu();
		// Worked order: after these three calls the anchor is followed by column, row, cell;
		// buildTableMenu then pushes all three further down.
		menu.insertAfter("ch.peldenia.text.insertTable", fCellSubMenu );
		menu.insertAfter("ch.peldenia.text.insertTable", fRowSubMenu );
		menu.insertAfter("ch.peldenia.text.insertTable", fColumnMenu );
		
		// Final order below the anchor: separator, copy table, table properties, remove table,
		// separator, column, row, cell.
		buildTableMenu( menu );
	}



	public void dispose() {
		disposeCellMenu();
		disposeRowMenu();
		disposeColumnMenu();
	}

	private void buildCellMenu(){
		disposeCellMenu(  );
		fCellSubMenu = new MenuManager( Messages.txt_ui66, CELL_MENU_ID );
		fCellSubMenu.add( getEditCellAction() );
	}


	
	private void buildColumnMenu(){
		disposeColumnMenu(  );
		fColumnMenu = new MenuManager( Messages.txt_ui65, COLUMN_MENU_ID );
		fColumnMenu.add( MenuComposerAction.getInsertColumnLeft( fAdapter ) );
		fColumnMenu.add( MenuComposerAction.getInsertColumnRight( fAdapter ) );
		fColumnMenu.add( MenuComposerAction.getRemoveColumn( fAdapter ) );
		fColumnMenu.add( new Separator(  ) );
		fColumnMenu.add( new EditColumnAction( fAdapter ) );
	}
	
	private void buildRowMenu(){
		disposeRowMenu(  );
		fRowSubMenu= new MenuManager( Messages.txt_ui67, ROW_MENU_ID );

		fRowSubMenu.add( MenuComposerAction.getInsertRowAbove( fAdapter ) );
		fRowSubMenu.add( MenuComposerAction.getInsertRowBelow( fAdapter ) );
		fRowSubMenu.add( MenuComposerAction.getRemoveRow( fAdapter ) );
		fRowSubMenu.add( new Separator(  ) );
		fRowSubMenu.add( new EditRowAction( fAdapter ) );
	}
	
	private void buildTableMenu( final IMenuManager manager ) {
		// Inserted first, so this separator ends up last, between the remove action and the column
		// submenu.
		manager.insertAfter("ch.peldenia.text.insertTable", new Separator(  ) );
		manager.insertAfter( "ch.peldenia.text.insertTable", new PeldeniaActionContribution( new RemoveTableAction( fAdapter ) ) );
		// The properties entry is built from the action that the part contributor holds for the
		// paragraph group under "ch.peldenia.text.showTableProperties", passed to LabelAction
		// together with its own label text.
		manager.insertAfter( "ch.peldenia.text.insertTable",
				new LabelAction( Messages.txt_ui110,
						InteractionEnvironment.getPartActionContributor(  ).getAction( PartActionContributor.GroupName.PARAGRAPH
								, "ch.peldenia.text.showTableProperties" ) ) );

		manager.insertAfter( "ch.peldenia.text.insertTable", new PeldeniaActionContribution( new CopyTableAction( fAdapter ) ) );
		// Inserted last, so this separator sits directly under the anchor.
		manager.insertAfter("ch.peldenia.text.insertTable", new Separator(  ) );
		
	}
	
	
	/**
	 * Only disposes; the field keeps the old reference until the matching build method replaces
	 * it.
	 */
	private void disposeCellMenu(){
		if (fCellSubMenu != null)
			fCellSubMenu.dispose();
	}
	private void disposeColumnMenu(){
		if (fColumnMenu != null)
			fColumnMenu.dispose();
	}
	private void disposeRowMenu(){
		if (fRowSubMenu != null)
			fRowSubMenu.dispose();
	}

	private IAction getEditCellAction() {
		return new EditTableCellAction(  );
	}


	
}
