/*
 * A popup that lets the user pick a table style. It lists a heading row, one preview row for the
 * none formatter, a second heading, then one preview row per configuration group from
 * FormatRegistry. open records the anchor point and the id to preselect before the shell is built,
 * because configureShell and createContents read them. Picking a preview row passes its
 * configuration id to the single registered listener and then closes the popup.
 */
package ch.peldenia.paragraph.text.ui.table.control;

import ch.peldenia.core.ui.controls.list.CList;
import ch.peldenia.core.ui.controls.list.IRow;
import ch.peldenia.core.ui.controls.list.ISelectionListener;
import ch.peldenia.paragraph.text.ui.nls.Messages;
import ch.peldenia.paragraph.text.ui.table.formatter.FormatRegistry;
import ch.peldenia.paragraph.text.ui.table.formatter.TableFormatterConfiguration;
import ch.peldenia.util.collection.CollectionUtil;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TableStyleSelector extends PopupDialog {

	private static final int WIDTH = 400;

	private CList fList;

	private int fX;

	private int fY;

	private ISelectorChangeListener fListener;

	private String fSelectionId;

	public TableStyleSelector(Shell parent) {
		super(parent, SWT.NONE, true, false, false, false, null, null);
	}

	/**
	 * Only one listener is kept; a new one replaces the previous one.
	 */
	public void addChangeListener(ISelectorChangeListener listener) {
		fListener = listener;
		super.close();
	}

	/**
	 * Returns null when the selected row is a heading or no row is selected.
	 */
	public String getSelectedConfigurationId() {
		IRow row = fList.getSelected();
		if (!(row instanceof TableRendererRow))
			return null;
		return ((TableRendererRow) row).getSelectedConfigurationId();
	}

	public void open(int x, int y, String id) {
		fSelectionId = id;
		// Places the popup's left edge 400 pixels left of the given x.
		fX = x - WIDTH;
		fY = y;
		super.open();
	}

	/**
	 * Marks the renderer with the matching id in the first row that has one and selects that row.
	 * The list is revealed at its selection even when no row matched.
	 */
	public void setSelection(String id) {
		for (final IRow row : fList.getRows()) {
			if (row instanceof TableRendererRow) {
				TableRendererRow renderRow = (TableRendererRow) row;
				if (renderRow.selectIfPossible(id)) {
					fList.setSelection(renderRow);
					break;
				}
			}
		}
		fList.revealSelection();
	}

	/**
	 * Left empty so PopupDialog applies none of its own colours to the controls.
	 */
	protected void applyBackgroundColor(Color background, Control control) {
	}

	protected void applyForegroundColor(Color foreground, Control control) {
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The shell is 20 pixels wider than a preview row (584 in all) and 400 pixels tall.
		shell.setBounds(fX, fY, TableRendererRow.WIDTH + 20, 400);
	}

	protected Control createContents(Composite parent) {
		fList = new CList(parent);
		fList.setLayoutData(new GridData(GridData.FILL_BOTH));
		LabelRow firstLabelRow = new LabelRow(Messages.txt_ui90);
		LabelRow formatedTablesRow = new LabelRow(Messages.txt_ui91);
		fList.addRow(firstLabelRow);
		addNoneFormater();
		fList.addRow(formatedTablesRow);
		addTableStyles();
		// Preselection runs before the selection listener is added, so it does not notify the
		// listener.
		setSelection(fSelectionId);
		fList.addSelectionListener(createSelectionListener());
		return fList;
	}

	protected Control getFocusControl() {
		return fList;
	}

	private void addNoneFormater() {
		fList.addRow(new TableRendererRow(CollectionUtil
				.getSingleList(FormatRegistry.sNoneFormater)));

	}

	private void addTableStyles() {
		List<Collection<TableFormatterConfiguration>> configurations = FormatRegistry
				.getAllConfigurations();
		for (final Collection<TableFormatterConfiguration> configs : configurations) {
			fList.addRow(new TableRendererRow(configs));
		}
		fList.refresh();
	}

	private ISelectionListener createSelectionListener() {
		return new ISelectionListener() {
			public void selectionChanged(IRow row) {
				// Returns early when the list is disposed, when no listener is registered, or when
				// a heading row was chosen.
				if (fList.isDisposed())
					return;
				if (fListener == null)
					return;
				if (!(row instanceof TableRendererRow))
					return;

				fListener.selectionChanged(((TableRendererRow) row).getSelectedConfigurationId());
				// Closing is queued on the UI thread so it runs after the current selection event
				// has been handled, not while the list is still dispatching it.
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						close();
					}
				});
			}
		};
	}
}
