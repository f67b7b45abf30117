/*
 * Lists the entities of a DomainEntitiesDialogModel built on the given context; add, rename and
 * delete change only that model. Nothing reaches the context until okPressed calls applyChanges,
 * so closing the dialog any other way discards the edits. After each successful change, refresh
 * rebuilds the SWT list and the parallel fShown array from the model, leaving out entities marked
 * deleted. A name the model rejects shows an error in the title area, which the next successful
 * add or rename clears.
 */
package ch.peldenia.core.ui.actions.application;

import ch.peldenia.core.application.PeldeniaWorkbench;
import ch.peldenia.core.ui.actions.nls.Messages;
import ch.peldenia.core.ui.dialog.tag.model.DomainEntitiesDialogModel;
import ch.peldenia.core.ui.dialog.tag.model.IDomainEntitiesDialogModel;
import ch.peldenia.core.ui.dialog.tag.model.IDomainEntitiesDialogModelContext;
import ch.peldenia.core.ui.dialog.tag.model.IDomainEntityModel;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits the names of one kind of domain entity (tags, roles, words): add, rename and delete. The
 * changes are written together when the dialog is closed with OK.
 */
class DomainEntitiesDialog extends TitleAreaDialog {

	private final IDomainEntitiesDialogModel fModel;
	private final String fTitle;
	private final String fMessage;
	/**
	 * Created in createDialogArea, so the button handlers and refresh may only run after the
	 * dialog area exists.
	 */
	private List fList;
	/**
	 * Models in the same order as the rows of fList, so list selection index i means fShown[i].
	 * Starts empty rather than null.
	 */
	private IDomainEntityModel[] fShown = new IDomainEntityModel[0];

	DomainEntitiesDialog(final IDomainEntitiesDialogModelContext context, final String title, final String message) {
		super(PeldeniaWorkbench.getParentShell());
		fModel = new DomainEntitiesDialogModel(context);
		fTitle = title;
		fMessage = message;
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(fTitle);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		// Title and message are set after super.createDialogArea, once the TitleAreaDialog has
		// built its title area.
		final Composite area = (Composite) super.createDialogArea(parent);
		setTitle(fTitle);
		setMessage(fMessage);

		final Composite composite = new Composite(area, SWT.NONE);
		// Two columns: the list fills the left one, and the buttons stack at the top of the right
		// one.
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		fList = new List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		final GridData listData = new GridData(GridData.FILL_BOTH);
		// A 250 by 250 pixel hint gives the list its starting size; FILL_BOTH lets it grow with
		// the dialog.
		listData.heightHint = 250;
		listData.widthHint = 250;
		fList.setLayoutData(listData);

		final Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		createButton(buttons, Messages.DomainEntitiesDialog_add, new Runnable() {
			@Override
			public void run() {
				add();
			}
		});
		createButton(buttons, Messages.DomainEntitiesDialog_rename, new Runnable() {
			@Override
			public void run() {
				rename();
			}
		});
		createButton(buttons, Messages.DomainEntitiesDialog_delete, new Runnable() {
			@Override
			public void run() {
				delete();
			}
		});
		// Fills the list before the dialog is shown.
		refresh();
		return area;
	}

	@Override
	protected void okPressed() {
		// Writes all pending adds, renames and deletes first; if applyChanges throws,
		// super.okPressed is not reached and the dialog stays open.
		fModel.applyChanges();
		super.okPressed();
	}

	private void add() {
		// askName returns null on cancel or blank input, in which case nothing changes.
		final String name = askName(""); //$NON-NLS-1$
		if (name == null) {
			return;
		}
		// add returns null when the name is already in use; the list is then left as it was.
		if (fModel.add(name) == null) {
			setErrorMessage(Messages.DomainEntitiesDialog_nameUsed);
			return;
		}
		setErrorMessage(null);
		refresh();
	}

	private String askName(final String initial) {
		final InputDialog dialog = new InputDialog(getShell(), fTitle, Messages.DomainEntitiesDialog_name, initial, null);
		if (dialog.open() != Window.OK) {
			return null;
		}
		// Trimmed, so "  news " becomes "news". Input of only spaces becomes empty and is treated
		// like cancel.
		final String name = dialog.getValue().trim();
		return name.length() == 0 ? null : name;
	}

	private void createButton(final Composite parent, final String text, final Runnable runnable) {
		final Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each button only runs its Runnable, so the three buttons differ only in text and
		// callback.
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				runnable.run();
			}
		});
	}

	private void delete() {
		final IDomainEntityModel model = getSelected();
		if (model == null) {
			return;
		}
		// The model keeps the entity but marks it; refresh hides it because isDeleted is then
		// true.
		fModel.delete(model);
		refresh();
	}

	private IDomainEntityModel getSelected() {
		final int index = fList.getSelectionIndex();
		// SWT returns -1 when no row is selected.
		if (index < 0) {
			return null;
		}
		// Correct only while fShown matches the rows from the last refresh.
		return fShown[index];
	}

	private void refresh() {
		// Rebuilt from scratch each time. For example, models A, B (deleted) and C give the rows A
		// and C and fShown [A, C], so selecting row 1 yields C.
		final java.util.List<IDomainEntityModel> shown = new java.util.ArrayList<IDomainEntityModel>();
		fList.removeAll();
		for (final IDomainEntityModel model : fModel.getModelsAsArray()) {
			if (model.isDeleted()) {
				continue;
			}
			shown.add(model);
			fList.add(model.getName());
		}
		fShown = shown.toArray(new IDomainEntityModel[shown.size()]);
	}

	private void rename() {
		final IDomainEntityModel model = getSelected();
		if (model == null) {
			return;
		}
		// Starts the input dialog with the current name.
		final String name = askName(model.getName());
		if (name == null) {
			return;
		}
		// A false result means the name clashes; the model and the list stay unchanged.
		if (!fModel.changeName(model, name)) {
			setErrorMessage(Messages.DomainEntitiesDialog_nameUsed);
			return;
		}
		setErrorMessage(null);
		refresh();
	}
}
