/*
 * Builds a properties-dialog section where the user picks which source paragraphs a page-contents
 * paragraph shows, with an extra toggle for showing only paragraphs with titles. The constructor
 * makes two copies of the paragraph inside a DialogTransaction: one collects the dialog's edits
 * and the other keeps the starting state. Widgets write into the edited copy through that
 * transaction. The table takes its rows from the original paragraph, filtered by the copy's
 * titles-only flag, and its ticks from the copy's exclude list. renderUi must run before any
 * listener fires, because it sets the toolkit, parent and viewer fields the listeners read.
 */
package ch.peldenia.paragraph.pagecontents.model.properties.selection;

import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.core.properties.ApplyAdapterBridge;
import ch.peldenia.core.properties.DialogTransaction;
import ch.peldenia.core.properties.PropertiesDialog;
import ch.peldenia.core.properties.PeldeniaCustomProperty;
import ch.peldenia.core.properties.operation.IDialogOperation;
import ch.peldenia.core.services.data.IUpdateTransaction;
import ch.peldenia.core.ui.controls.paragraphlist.ParagraphSelectionLabelProvider;
import ch.peldenia.paragraph.pagecontents.model.IPageContentsParagraph;
import ch.peldenia.paragraph.pagecontents.model.properties.selection.checkboxtableviewer.ParagraphSelectionContentProvider;
import ch.peldenia.paragraph.pagecontents.nls.Messages;
import ch.peldenia.properties.IApply;
import ch.peldenia.properties.IPropertyDialog;
import ch.peldenia.util.ui.swt.Tagger;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ParagraphSelectionProperty extends PeldeniaCustomProperty {

	/**
	 * Tag attached to the table through Tagger in createCheckboxTableViewer.
	 */
	public static final String PAGECONTENTS_TABLE = "pagecontentsTable";
	private FormToolkit fFormToolkit;
	private Composite fParent;
	private final IPageContentsParagraph fParagraph;
	/**
	 * Working copy: every checkbox and toggle change is written here through fTransaction, never
	 * straight into fParagraph.
	 */
	private final IPageContentsParagraph fNewParagraph;
	/**
	 * Second copy that nothing in this class edits, so it keeps the paragraph's state from
	 * construction time and serves as the undo target.
	 */
	private final IPageContentsParagraph fOldParagraph;
	/**
	 * Transaction for the copies and all in-dialog edits; it is separate from the
	 * IUpdateTransaction later handed to Operation.
	 */
	private final DialogTransaction fTransaction;
	private CheckboxTableViewer fCheckboxTableViewer;

	/**
	 * Moves the dialog's result into the real paragraph: execute and redo apply the working copy,
	 * and undo applies the construction-time copy.
	 */
	private static final class Operation implements IDialogOperation {

		private final IPageContentsParagraph fParagraph;
		private final IPageContentsParagraph fOldParagraph;
		private final IPageContentsParagraph fNewParagraph;

		public Operation(IPageContentsParagraph paragraph, IPageContentsParagraph oldParagraph,
				IPageContentsParagraph newParagraph) {
			fParagraph = paragraph;
			fOldParagraph = oldParagraph;
			fNewParagraph = newParagraph;
		}

		public void execute(IUpdateTransaction transaction) {
			fNewParagraph.apply(transaction, fParagraph);
		}

		/**
		 * Reports nothing to do when the working copy still matches the paragraph, for example
		 * when a box was unticked and then ticked again.
		 */
		public boolean isNop() {
			return fNewParagraph.isIdentical(fParagraph);
		}

		public void redo(IUpdateTransaction transaction) {
			execute(transaction);
		}

		public void undo(IUpdateTransaction transaction) {
			fOldParagraph.apply(transaction, fParagraph);
		}
	}

	public ParagraphSelectionProperty(String id, IPageContentsParagraph paragraph) {
		super(id);
		fParagraph = paragraph;
		fTransaction = new DialogTransaction();
		// Both copies are taken before any UI exists, so until the user acts each one matches
		// fParagraph.
		fNewParagraph = (IPageContentsParagraph) fParagraph.copy(fTransaction, null);
		fOldParagraph = (IPageContentsParagraph) fParagraph.copy(fTransaction, null);
	}

	@Override
	public IApply renderUi(FormToolkit toolKit, Composite parent, final IPropertyDialog dialog) {
		fFormToolkit = toolKit;
		fParent = parent;
		createComposite();
		// The bridge builds a new Operation whenever getOperation is called, so it always reflects
		// the working copy at that moment.
		return new ApplyAdapterBridge() {

			@Override
			public IDialogOperation getOperation() {
				return getDialogOperation();
			}
		};
	}

	protected IDialogOperation getDialogOperation() {
		return new Operation(fParagraph, fOldParagraph, fNewParagraph);
	}

	/**
	 * Runs after the first ticks are set, and adds the check listener and the row-size listener.
	 */
	private void addCheckboxTableViewerListener() {

		checkState();
		clearTable();
		lineMeasure();
	}

	/**
	 * Ticks come from the edited copy's exclude list: a row is ticked when its id is
	 * not excluded.
	 */
	private void checkParagraphsInCheckboxTableViewer() {

		// Walks only the rows the viewer shows now. For example, a row whose id is in the copy's
		// exclude list is set unticked, and any other row is set ticked.
		for (int i = 0; i < fCheckboxTableViewer.getTable().getItemCount(); i++) {
			IParagraphProxy proxy = (IParagraphProxy) fCheckboxTableViewer.getElementAt(i);
			fCheckboxTableViewer.setChecked(proxy, !fNewParagraph.isInExcludeList(proxy.getId()));
		}
	}

	private void checkState() {

		// Each tick or untick made by the user goes into the working copy's exclude list through
		// handleCheckChanged.
		fCheckboxTableViewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				IParagraphProxy proxy = (IParagraphProxy) event.getElement();
				handleCheckChanged(event.getChecked(), proxy);
			}
		});
	}

	private void clearTable() {
	}

	private void createCheckboxTableViewer(Composite migContainer) {
		PropertiesDialog.createSpacer(migContainer);

		fCheckboxTableViewer = CheckboxTableViewer.newCheckList(migContainer,
				SWT.V_SCROLL | fFormToolkit.getBorderStyle());
		fFormToolkit.adapt(fCheckboxTableViewer.getTable(), false, false);
		// This "sets" the special border for the table
		fCheckboxTableViewer.setData("FormWidgetFactory.drawBorder", "textBorder");
		// Layout constraints for the container's string-based layout, which fix the table height
		// at the container height minus 80 with a minimum width of 10.
		fCheckboxTableViewer.getTable().setLayoutData("grow, wrap, gaptop 5, wmin 10, h (100%-80)!");
		fCheckboxTableViewer.getTable().setLinesVisible(true);
		Tagger.tag(fCheckboxTableViewer.getTable(), PAGECONTENTS_TABLE);

		// The provider reads the working copy's titles-only flag each time it is asked, while the
		// rows come from the input set below.
		fCheckboxTableViewer.setContentProvider(new ParagraphSelectionContentProvider(fNewParagraph));
		fCheckboxTableViewer.setLabelProvider(new ParagraphSelectionLabelProvider());
		// Setting the input fills the rows, so the ticks can only be applied after this line.
		fCheckboxTableViewer.setInput(fParagraph);

		checkParagraphsInCheckboxTableViewer();
		addCheckboxTableViewerListener();
	}

	private void createComposite() {
		createContent(fParent);
	}

	private void createContent(Composite migContainer) {
		createShowOnlyParagraphsWithTitlesCheckbox(migContainer);
		createSelectionCheckbox(migContainer);
		createCheckboxTableViewer(migContainer);
	}

	private void createSelectionCheckbox(final Composite migContainer) {
		PropertiesDialog.createSpacer(migContainer);

		// Starts ticked whatever the exclude list holds. Toggling it gives every visible row the
		// new state and updates the exclude list one row at a time.
		final Button selectionCheckbox = fFormToolkit.createButton(migContainer, Messages.pagecontents4, SWT.CHECK);
		selectionCheckbox.setSelection(true);
		selectionCheckbox.setLayoutData("gaptop 3, growx, wrap");
		selectionCheckbox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {

				// Only rows shown now are touched, so rows hidden by the titles-only filter keep
				// their exclude state.
				for (int i = 0; i < fCheckboxTableViewer.getTable().getItemCount(); i++) {
					IParagraphProxy proxy = (IParagraphProxy) fCheckboxTableViewer.getElementAt(i);
					fCheckboxTableViewer.setChecked(proxy, selectionCheckbox.getSelection());
					handleCheckChanged(selectionCheckbox.getSelection(), proxy);
				}
			}
		});
	}

	private void createShowOnlyParagraphsWithTitlesCheckbox(Composite migContainer) {
		PropertiesDialog.createSpacer(fParent);

		final Button paragraphsWithTitlesCheckbox = fFormToolkit.createButton(migContainer, Messages.pagecontents10,
				SWT.CHECK);
		// The initial state comes from the working copy, which at this point matches the
		// paragraph.
		paragraphsWithTitlesCheckbox.setSelection(fNewParagraph.isShowOnlyParagraphsWithTitles());
		paragraphsWithTitlesCheckbox.setLayoutData("gaptop 3, growx, wrap");
		paragraphsWithTitlesCheckbox.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// The flag must change before refresh, because refresh asks the content provider
				// again. Ticks are then set again for the new set of rows.
				fNewParagraph.changeShowOnlyParagraphsWithTitles(fTransaction, paragraphsWithTitlesCheckbox
						.getSelection());
				fCheckboxTableViewer.refresh();
				checkParagraphsInCheckboxTableViewer();
			}
		});
	}

	/**
	 * A ticked row removes its id from the working copy's exclude list, and an unticked row adds
	 * it.
	 */
	private void handleCheckChanged(boolean state, IParagraphProxy proxy) {

		if (state) {
			fNewParagraph.removeFromExcludeList(fTransaction, proxy.getId());
		}
		else {
			fNewParagraph.addToExcludeList(fTransaction, proxy.getId());
		}
	}

	// Set the height and width of every line in pixels
	private void lineMeasure() {
		// Every row is measured at 30 px high and 480 px wide, whatever its content.
		fCheckboxTableViewer.getTable().addListener(SWT.MeasureItem, new Listener() {

			public void handleEvent(Event event) {
				event.height = 30;
				event.width = 480;
			}
		});
	}
}
