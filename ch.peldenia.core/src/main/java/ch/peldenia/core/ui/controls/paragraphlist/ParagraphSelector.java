package ch.peldenia.core.ui.controls.paragraphlist;

import ch.peldenia.core.model.navigation.INavigationPage;
import ch.peldenia.core.model.navigation.NavigationHelpers;
import ch.peldenia.core.model.page.IPage;
import ch.peldenia.core.model.paragraph.IParagraphProxy;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Lists the paragraphs of the center content of one page and reports the one the user selects.
 * The filter decides which paragraphs are offered.
 */
public class ParagraphSelector {

	private final TableViewer fViewer;
	private final ListenerList<IParagraphSelectionListener> fListeners = new ListenerList<IParagraphSelectionListener>();
	private INavigationPage fPage;

	public ParagraphSelector(FormToolkit toolkit, Composite parent, ViewerFilter filter) {
		Table table = toolkit.createTable(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		table.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TREE_BORDER);
		toolkit.paintBordersFor(parent);

		fViewer = new TableViewer(table);
		fViewer.setContentProvider(new ArrayContentProvider());
		fViewer.setLabelProvider(new ParagraphSelectionLabelProvider());
		if (filter != null) {
			fViewer.addFilter(filter);
		}
		fViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IParagraphProxy selection = getSelection();
				// An emptied list reports nothing.
				if (selection == null) {
					return;
				}
				for (IParagraphSelectionListener listener : fListeners) {
					listener.selectionChanged(selection);
				}
			}
		});
	}

	public IDisposable add(IParagraphSelectionListener listener) {
		return fListeners.add(listener);
	}

	public Control getControl() {
		return fViewer.getControl();
	}

	/**
	 * @return the selected paragraph, or null when nothing is selected
	 */
	public IParagraphProxy getSelection() {
		return (IParagraphProxy) ((IStructuredSelection) fViewer.getSelection()).getFirstElement();
	}

	/**
	 * Shows the paragraphs of the page the target lies on and selects the target.
	 */
	public void select(IParagraphProxy target) {
		setPage(NavigationHelpers.getNavigationPage(target));
		fViewer.setSelection(new StructuredSelection(target), true);
	}

	/**
	 * Shows the paragraphs of the given page and selects the first one offered.
	 */
	public void setDefaultSelection(INavigationPage page) {
		setPage(page);
		Object first = fViewer.getElementAt(0);
		if (first == null) {
			fViewer.setSelection(StructuredSelection.EMPTY);
			return;
		}
		fViewer.setSelection(new StructuredSelection(first), true);
	}

	private void setPage(INavigationPage page) {
		// The list is only rebuilt for another page.
		if (page != null && page.equals(fPage)) {
			return;
		}
		fPage = page;
		if (page == null) {
			fViewer.setInput(new Object[0]);
			return;
		}
		IPage content = NavigationHelpers.getPage(page);
		fViewer.setInput(content.getCenterContent().getParagraphList());
	}
}
