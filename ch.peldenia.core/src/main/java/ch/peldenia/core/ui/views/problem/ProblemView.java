/*
 * Builds a two-column problem table and keeps it in step with the hint service. createControl must
 * run before dispose, restoreFocus or any refresh, since these use the viewer and the listener
 * handle it creates. The first column has a fixed width, and the second is resized to fill the
 * remaining width whenever the table resizes. Every problem-service callback refreshes the whole
 * viewer unless its control is already disposed. A double-click shows the first selected problem.
 */
package ch.peldenia.core.ui.views.problem;

import ch.peldenia.core.nls.Messages;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.core.services.problem.IHintService;
import ch.peldenia.core.services.problem.IProblem;
import ch.peldenia.core.services.problem.IProblemContext;
import ch.peldenia.core.services.problem.IProblemServiceListener;
import ch.peldenia.core.ui.views.editor.page.AbstractPeldeniaPart;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;

public class ProblemView extends AbstractPeldeniaPart  {


	private static final int LABEL_WIDTH = 200;

	private TableViewer fViewer;
	private IDisposable fDisposable;
	private final IViewSite fSite;
	
	public ProblemView(IViewSite site) {
		fSite = site;
	}
		
	public Control createControl(Composite parent) {
		fViewer = new TableViewer(parent, SWT.FULL_SELECTION);
		// Hash lookup lets refresh match problem objects to existing rows, and it has to be set
		// before setInput.
		fViewer.setUseHashlookup(true);
		fViewer.setSorter(new ProblemSorter());
		TableColumn c1 = new TableColumn(fViewer.getTable(), SWT.NONE);
		c1.setText(Messages.a69);
		c1.setWidth(LABEL_WIDTH);
		TableColumn c2 = new TableColumn(fViewer.getTable(), SWT.NONE);
		c2.setText(Messages.v4);
		fViewer.getTable().addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Example: a 600-pixel table with a 1-pixel border gives the second column 600 - 2
				// - 200 = 398 pixels.
				c2.setWidth(fViewer.getTable().getSize().x - 2*fViewer.getTable().getBorderWidth() - LABEL_WIDTH);
			}	
		});
		fViewer.getTable().addListener(SWT.Activate, new Listener() {

			public void handleEvent(Event event) {
				activated();
			}
		});
		
		fViewer.setLabelProvider(new ProblemLabelProvider());
		fViewer.setContentProvider(new ProblemContentProvider());
		fViewer.setInput(InjectorProvider.getInstance(IHintService.class));
		fViewer.getTable().setLinesVisible(true);
		
		// The returned handle is kept so dispose can remove this listener. problemsRemoved ignores
		// which problems were removed and refreshes everything.
		fDisposable = InjectorProvider.getInstance(IHintService.class).addListener(new IProblemServiceListener() {
			public void problemAdded(IProblem problem) {
				refreshViewer();
			}
	
			public void problemRemoved(IProblem problem) {
				refreshViewer();
			}
	
			public void problemsCleared() {
				refreshViewer();
			}

			public void problemsRemoved(IProblemContext context, List<IProblem> deletedProblems) {
				refreshViewer();
			}
	
		});
		fViewer.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// The table has no multi-select style, so only the first element matters; an empty
				// selection yields null.
				IProblem problem = (IProblem) ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (problem != null) {
					problem.show();
				}
			}

		});
		
		return fViewer.getControl();
	}
	
	public void dispose() {
		fDisposable.dispose();
	}

	
	public IActionBars getActionBars() {
		return fSite.getActionBars();
	}


	@Override
	public void restoreFocus() {
		fViewer.getTable().setFocus();
		super.restoreFocus();
	}
	
	
	private void refreshViewer() {
		// A service callback can arrive after the table is disposed, and refreshing a disposed
		// control would fail.
		if (fViewer.getControl().isDisposed()) {
			return;
		}
		fViewer.refresh();
	}
}
