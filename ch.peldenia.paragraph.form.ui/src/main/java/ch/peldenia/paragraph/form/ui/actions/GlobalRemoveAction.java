/*
 * Deletes the editor's selected row through an undoable RemoveRowOperation, triggered by the
 * Delete key and shown with normal and grey delete icons.
 */
package ch.peldenia.paragraph.form.ui.actions;

import ch.peldenia.core.application.ApplicationPlugin;
import ch.peldenia.core.services.data.IDataService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.reporegistry.IRepoRegistry;
import ch.peldenia.core.ui.actions.UndoableAction;
import ch.peldenia.paragraph.form.model.row.IRow;
import ch.peldenia.paragraph.form.repo.RowRepo;
import ch.peldenia.paragraph.form.ui.FormEditor;
import ch.peldenia.paragraph.form.ui.operations.RemoveRowOperation;

import org.eclipse.swt.SWT;

public class GlobalRemoveAction extends UndoableAction<FormEditor> {

	public static final String ID = "ch.peldenia.paragraph.form.ui.GlobalRemove";

	public GlobalRemoveAction() {
		setImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry("icons/toolbar/delete.png"));
		setDisabledImageDescriptor(ApplicationPlugin.getImageDescriptorFromRegistry("icons/toolbar/delete_gray.png"));
		setAccelerator(SWT.DEL);
	}

	@Override
	public void run() {
		IRow selectedRow = getContext().getSelectedRowObject();
		// The data service and the repo registry are looked up on every run rather than kept in
		// fields.
		IDataService dataService = InjectorProvider.getInstance(IDataService.class);
		IRepoRegistry repoRegistry = InjectorProvider.getInstance(IRepoRegistry.class);
		// The repo is found by its string key and cast to RowRepo; a repo of any other class under
		// that key would throw ClassCastException.
		RowRepo rowRepo = (RowRepo) repoRegistry.getRepo("ch.peldenia.paragraph.form.row");
		RemoveRowOperation op = new RemoveRowOperation(dataService, getContext().getParagraph(), selectedRow, rowRepo);
		executeOperation(op);
	}

}
