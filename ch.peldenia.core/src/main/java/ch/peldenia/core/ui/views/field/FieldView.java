/*
 * Builds and drives the fields view: a toolbar with add and remove actions above a sorted table of
 * all fields from the "field" repository, with in-place editing of the key column. A listener on
 * the "field" notifications keeps the table in step, and it is registered again each time a
 * project opens. The view also supplies the undo context, global actions, a property display for
 * the selected field and selection helpers for the bound actions. Both listeners are registered in
 * the constructor but use fViewer and fRemoveAction, which only exist after createPartControl.
 */
package ch.peldenia.core.ui.views.field;

import ch.peldenia.core.model.IPropertyProvider;
import ch.peldenia.core.model.field.IField;
import ch.peldenia.core.model.project.IProject;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.properties.PropertyDialogDescription;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.notification.ChangeEvent;
import ch.peldenia.core.services.notification.IChangeListener;
import ch.peldenia.core.services.notification.IEventMap;
import ch.peldenia.core.services.notification.INotificationService;
import ch.peldenia.core.services.project.IProjectService;
import ch.peldenia.core.services.project.IProjectServiceListener;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.services.undo.IUndoService;
import ch.peldenia.core.ui.actions.IActionUpdate;
import ch.peldenia.core.ui.actions.IPeldeniaAction;
import ch.peldenia.core.ui.actions.ShowPropertiesDialogAction;
import ch.peldenia.core.ui.controls.ViewToolbar;
import ch.peldenia.core.ui.interaction.services.action.GlobalActions;
import ch.peldenia.core.ui.views.IModifiablePeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.core.ui.views.editor.page.IPropertyDisplay;
import ch.peldenia.core.ui.views.field.actions.AddFieldAction;
import ch.peldenia.core.ui.views.field.actions.RemoveFieldAction;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.ui.swt.JFaceUtil;
import ch.peldenia.util.ui.swt.SWTHelper;
import ch.peldenia.util.ui.swt.Tagger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;

public class FieldView extends AbstractPeldeniaPart implements 
										IModifiablePeldeniaPart {
	
	/**
	 * Tags set on the toolbar and table through Tagger so they can be found by these ids.
	 */
	public final static String 		TOOL_BAR_ID = "FieldViewToolBar";	
	public final static String		TABLE_ID = "FieldViewTable";
	
	/**
	 * Property names by column position; FieldCellModifier resolves columns by their index here,
	 * which must match COLUMNS and the label provider's column indices.
	 */
	private static final String[] 	COLUMN_PROPERTIES = {"keyColumn", "valueColumn"};
	private static final String[] 	COLUMNS = {Messages.v20, Messages.v21};
		
	private final IViewSite			fSite;
		
	/**
	 * Created in createTable and null until createPartControl runs.
	 */
	private EditableTableViewer		fViewer;	
	
	private RemoveFieldAction 		fRemoveAction;	
	private AddFieldAction 			fAddAction;
	
	public FieldView(final IViewSite site) {		
		Assert.assertParamNotNull(site);		
		fSite = site;
		
		InjectorProvider.getInstance(IProjectService.class)
			.add(new IProjectServiceListener(){
			
				public void postProjectOpened(final IProject project) {
					//!!!!WARNING
					//If the project is closed/activated the notification service will loose all registration
					//So we have to add the service again like initializing it for the first time
					registerNotificationService();
					
					// The refresh reloads rows from the repository set as input when the table was
					// created.
					fViewer.refresh();
				}
			
				public void preProjectClosed() {					
				}
			});
		
		registerNotificationService();		
	}	
	
	public Composite createPartControl(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		// Two grid columns, toolbar first and table second, with zero spacing and margins so they
		// touch.
		final GridLayout layout = new GridLayout(2,false);
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;	
		composite.setLayout(layout);

		createToolBar(composite);	
		createTable(composite);	
		return composite;
	}
		
	public void editField(final IField field) {
		// Starts editing the key column, the only column FieldCellModifier lets be edited.
		fViewer.editElement(field, 0);		
	}

	public IActionBars getActionBars() {
		return fSite.getActionBars();		
	}
	
	public List<IPeldeniaAction> getGlobalActions() {		
		// A new GlobalActions is built on each call, bound to the undo context of this part's id.
		final IUndoContext context = InjectorProvider.getInstance(IUndoService.class)
											.getContextForPart(FieldViewPart.ID);
		final GlobalActions globalActions = new GlobalActions(context,fSite);		
		final List<IPeldeniaAction> result = new ArrayList<IPeldeniaAction>();		
		result.add(globalActions.undo);
		result.add(globalActions.redo);
		// The same RemoveFieldAction instance as the toolbar's, so enabling it in one place
		// affects both.
		result.add(fRemoveAction);
		result.add(globalActions.showProperties);	
		return result;
	}
	
	public int getIndexOfSelection() {
		// Returns -1 when no row is selected, as SWT does.
		return this.fViewer.getTable().getSelectionIndex();
	}
	
	public IPropertyDisplay getPropertyDialogDescription() {
		// The provider is read lazily: getPropertyProvider returns whichever field is selected at
		// call time, or null.
		return new IPropertyDisplay() {

			public PropertyDialogDescription getDialogDescription() {			
				return new PropertyDialogDescription()
				.setDialogTitle(Messages.d225)
				.setShellTitle(Messages.d226)
				.setUndoContexts(getUndoContext())
				.setDescription(Messages.d227);
			}

			public IPropertyProvider getPropertyProvider() {
				return getSelectedField();
			}};						
	}

	/**
	 * Returns the selected field or null if there is no such element.
	 */
	public IField getSelectedField() {
		final IStructuredSelection selection = fViewer.getStructeredSelection();
		// getFirstElement returns null for an empty selection; the table is single-select, so the
		// first element is the only one.
		return (IField) selection.getFirstElement();
	}

	public IUndoContext getUndoContext() {
		return InjectorProvider.getInstance(IUndoService.class)
						.getContextForPart(FieldViewPart.ID);
	}

	public boolean isEnabled(final IActionUpdate actionUpdate) {
		// Only the remove-field action depends on a selection; every other action id is reported
		// as enabled.
		if (actionUpdate.getId().equals("ch.peldenia.core.fields.removeField")) {
			return this.hasSelection();
		}
		return true;
	}

	public void openPropertiesDialogForSelection() {		
		final IPropertyDisplay display = getPropertyDialogDescription();		
		ShowPropertiesDialogAction.showDialog(display, SWT.NONE);		
	}

	public void restoreFocus() {
		fViewer.getTable().setFocus();		
	}

	public void savePendingFieldChanges() {
		this.fViewer.applyChanges();
	}

	public void selectLast() {	
		selectByIndex(fViewer.getTable().getItemCount()-1);
	}

	/**
	 * Expects the index of a row that was just removed. Example: with 3 rows and index 2 removed,
	 * 2 rows remain and index 2 equals the count, so row 1 is selected; removing index 0 of 3
	 * selects the new row 0.
	 */
	public void selectNextPossibleField(int index) {
		final Table table = fViewer.getTable();
		if (table.getItemCount() == 0) {
			// the last field has been removed
			return;
		}
		
		if (index == table.getItemCount()) {
			index--;
		}
		
		selectByIndex(index);
	}

	
	//--- Private methods ---------------------------------------------------------------------------------------------------------
	
	protected void registerNotificationService() {
		// A key or value change only relabels that field's row in both columns. Any other event
		// refreshes the whole table, selects a created or resurrected field, and re-enables the
		// remove action by the current selection.
		InjectorProvider.getInstance(INotificationService.class)
							.add("field",new IChangeListener(){

			public void changed(final ChangeEvent event) {
				if (event.getTypeId().equals("FieldKeyChanged") ||
					event.getTypeId().equals("FieldValueChanged")) {
					fViewer.update(event.getSource(),COLUMN_PROPERTIES);
					// The rows are unchanged here, so selection and the remove action's state are
					// left as they are.
					return;
				}
				
				fViewer.refresh();
		
				if(event.isEventTypeOf("Created") ||
				   event.isEventTypeOf("Resurected")) {
					fViewer.setSelection(new StructuredSelection(event.getSource()));	
				}
				fRemoveAction.setEnabled(hasSelection());
			}

			public void changed(final IEventMap events) {
				// no listening the whole events yet
			}});					
	}

	private IDoubleClickListener createPropertyClickListener() {
		return new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				openPropertiesDialogForSelection();
			}
		};
	}

	private void createTable(final Composite parent) {		
		// SINGLE selection keeps getSelectedField's first element the only selected field.
		final Table table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);
		Tagger.tag(table, TABLE_ID);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);	
		
		// prepare cell editors
		final CellEditor[] cellEditors = new CellEditor[1];
		
		TableColumn keyColumn = new TableColumn(table, SWT.NONE);
		keyColumn.setText(FieldView.COLUMNS[0]);
		keyColumn.setWidth(200);
		// Only the key column gets a cell editor; the array has one slot, so the value column has
		// none.
		cellEditors[0] = new TextCellEditor(table);
		
		TableColumn valueColumn = new TableColumn(table, SWT.NONE);
		valueColumn.setText(FieldView.COLUMNS[1]);
	
		GridData data = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(data);	
		
		SWTHelper.makeColumnEqualsWidth(table, valueColumn);		
	
		fViewer = new EditableTableViewer(table);	
		// Hash lookup lets update and setSelection find a field's row quickly; it relies on fields
		// having consistent equals and hashCode.
		fViewer.setUseHashlookup(true);
		
		fViewer.setColumnProperties(COLUMN_PROPERTIES);
		fViewer.setLabelProvider(new FieldViewLabelProvider());
		fViewer.setContentProvider(new FieldViewContentProvider());

		fViewer.setCellEditors(cellEditors);
		fViewer.setCellModifier(new FieldCellModifier(fViewer));
		// The comparator sorts by the label provider's getText, which is "$(key)", using
		// locale-aware collation.
		fViewer.setComparator(new ViewerComparator(Collator.getInstance()));

		JFaceUtil.addKeyEditSupport(fViewer);
			
		// The content provider casts this input to IFieldRepo.
		fViewer.setInput(InjectorProvider.getInstance(IRepoRegistry.class)
							.getRepo("field"));
		fViewer.addDoubleClickListener(createPropertyClickListener());		
		// select the first per default
		fViewer.getTable().setSelection(0);
	}
	
	private void createToolBar(Composite composite) {
		final ViewToolbar toolbar = new ViewToolbar(composite);
		
		fAddAction = new AddFieldAction();
		// Each action is bound to this view before the toolbar gets it.
		fAddAction.bind(this);
		toolbar.addAction(fAddAction);
		
		fRemoveAction = new RemoveFieldAction();
		fRemoveAction.bind(this);
		toolbar.addAction(fRemoveAction);
		
		Tagger.tag(toolbar, TOOL_BAR_ID);			
	}
	
	
	/**
	 * Returns whether the view contains a selected field or not.
	 */
	private boolean hasSelection() {
		if (getSelectedField() != null) {
			return true;
		}

		return false;
	}

	private void selectByIndex(final int index) {
		// Hack: Next two lines are needed!
		fViewer.getTable().select(index);
		fViewer.setSelection(fViewer.getSelection());
		//make sure to update
		updateGlobalAction();
	}
}
