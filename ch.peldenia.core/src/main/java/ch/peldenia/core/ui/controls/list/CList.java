/*
 * A scrollable, double-buffered canvas that draws a vertical stack of IRow objects and tracks one
 * selected row. Rows are added to fAllItems, but nothing is laid out until refresh runs. refresh
 * sizes the scroll bar, picks the rows overlapping the viewport into fVisibleItems, positions them
 * and redraws. Painting, mouse hit-testing and tooltips use only fVisibleItems. Selection is an
 * index into fAllItems, and each change by click or setSelection is broadcast to the registered
 * ISelectionListener objects.
 */
package ch.peldenia.core.ui.controls.list;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class CList extends Canvas
{

	/**
	 * Extra pixels added to the scroll maximum below the last row.
	 */
	private static final int BOTTOM_GAP = 10;
	private final List<IRow> fVisibleItems = new ArrayList<IRow>();
	private final List<IRow> fAllItems = new ArrayList<IRow>();

	private final ListenerList<ISelectionListener> fListeners = new ListenerList<ISelectionListener>();

	/**
	 * Index into fAllItems; -1 means no selection.
	 */
	private int fSelectedItem = -1;

	public CList(Composite parent)
	{
		super(parent, SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addControlListener();
		setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// Stays disabled until syncscrollBar finds the content taller than the viewport.
		getVerticalBar().setEnabled(false);
	}

	/**
	 * Does not lay out or redraw; call refresh afterwards.
	 */
	public void addRow(IRow item)
	{
		fAllItems.add(item);

	}

	public IDisposable addSelectionListener(ISelectionListener listener)
	{
		return fListeners.add(listener);

	}

	/**
	 * Unlike reset, this leaves fVisibleItems as they were, so the old rows stay drawn and
	 * clickable until the next refresh.
	 */
	public void clearItems()
	{
		fAllItems.clear();
		fSelectedItem = -1;
	}

	public IRow[] getRows()
	{
		IRow[] result = new IRow[fAllItems.size()];
		return fAllItems.toArray(result);
	}

	public IRow getSelected()
	{
		if (fSelectedItem == -1)
			return null;
		return fAllItems.get(fSelectedItem);

	}

	public void refresh()
	{
		syncscrollBar();
		determineVisibleItems();
	}

	public void reset()
	{
		fAllItems.clear();
		fVisibleItems.clear();
		fSelectedItem = -1;

	}

	public void revealSelection()
	{
		refresh();
		if (fSelectedItem == -1)
		{
			return;
		}

		Assert.assertState(fAllItems.size() > 0, "Inconsitent state: We have a selected Item but no Items in list. Implemenration error"); //$NON-NLS-1$

		IRow selectedRow = fAllItems.get(fSelectedItem);
		// center the selected row in the viewport
		int offset = getAccumulatedHeight(selectedRow) - (getClientArea().height - selectedRow.getHeight()) / 2;
		getVerticalBar().setSelection(offset);
		determineVisibleItems();

	}

	/**
	 * Notifies listeners but, unlike a click, does not call deselect on the previously selected
	 * row.
	 */
	public void setSelection(IRow row)
	{
		Assert.assertParam(fAllItems.contains(row), "the given row is not in the "); //$NON-NLS-1$
		setSelectedItem(fAllItems.indexOf(row));
	}

	protected void drawWidgets(GC gc)
	{

		if (isDisposed())
			return;

		for (IRow item : fVisibleItems)
		{
			item.draw(gc);
		}

	}

	/**
	 * Invoked from the mouseUp listener. The old row is deselected before the clicked row handles
	 * the event, and listeners are notified last; clicking the already selected row notifies them
	 * again.
	 */
	protected void handleMouseDown(MouseEvent e)
	{
		setFocus();
		IRow item = getItemForMouseEvent(e);
		if (item == null)
		{
			return;
		}

		if (fSelectedItem > -1)
		{
			fAllItems.get(fSelectedItem).deselect();
		}

		int index = fAllItems.indexOf(item);
		item.handleMouseDown(e);
		setSelectedItem(index);

	}

	private void addControlListener()
	{
		addPaintListener(new PaintListener()
		{

			@Override
			public void paintControl(PaintEvent e)
			{
				drawWidgets(e.gc);

			}
		});

		getVerticalBar().addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent event)
			{
				determineVisibleItems();
			};
		});
		addControlListener(new ControlAdapter()
		{
			public void controlResized(ControlEvent e)
			{
				syncscrollBar();
				determineVisibleItems();
			}

		});

		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(MouseEvent e)
			{

				handleMouseDown(e);
			}
		});

		addMouseMoveListener(new MouseMoveListener()
		{

			@Override
			public void mouseMove(MouseEvent e)
			{
				IRow item = getItemForMouseEvent(e);
				if (item == null)
					return;

				item.mouseOver(e);
				item.setToolTip(CList.this);

			}
		});
	}

	/**
	 * The scroll bar selection is the pixel offset of the viewport into the stacked rows, and rows
	 * entirely above or below it are skipped while topY still advances. With 20-pixel rows,
	 * selection 30 and viewport height 50: row 0 is skipped, rows 1 to 4 are placed at y -10, 10,
	 * 30 and 50, and row 5, starting at 100, is skipped.
	 */
	private void determineVisibleItems()
	{
		if (isDisposed())
			return;
		Rectangle viewPort = getClientArea();
		fVisibleItems.clear();
		int topY = 0;

		for (int i = 0; i < fAllItems.size(); i++)
		{
			IRow item = fAllItems.get(i);
			int bottomY = topY + item.getHeight();
			{
				if (bottomY < getVerticalBar().getSelection())
				{
					topY += item.getHeight();
					continue;
				}

				if (topY > getVerticalBar().getSelection() + viewPort.height)
				{
					topY += item.getHeight();
					continue;
				}

				if (isScrollBarNeeded())
				{
					// Rows are narrowed by the scroll bar's width when it is shown, otherwise by a
					// fixed 11 pixels.
					item.setWidth(viewPort.width - getVerticalBar().getSize().x);
				}
				else
				{
					item.setWidth(viewPort.width - 11);
				}

				int locY = topY - getVerticalBar().getSelection();
				int locX = 0;

				item.setLocation(locX, locY);
				fVisibleItems.add(item);
				topY += item.getHeight();

			}

		}
		redraw();

	}

	private void enableVBar(boolean enabled)
	{
		getVerticalBar().setVisible(enabled);
		getVerticalBar().setEnabled(enabled);
	}

	/**
	 * Sums the heights of the rows before the given one, compared by identity; reaching the end
	 * means the row is not in the list.
	 */
	private int getAccumulatedHeight(IRow selectedRow)
	{
		int result = 0;
		for (IRow row : fAllItems)
		{
			if (row == selectedRow)
				return result;
			result += row.getHeight();

		}

		Assert.fail("Unreacheable Code."); //$NON-NLS-1$
		return -1;

	}

	/**
	 * Both edges are inclusive, so a y on the boundary between two rows picks the earlier one in
	 * fVisibleItems.
	 */
	private IRow getItemForMouseEvent(MouseEvent e)
	{
		for (IRow item : fVisibleItems)
		{
			if (item.getY() <= e.y && item.getBottomY() >= e.y)
			{
				return item;
			}
		}

		return null;
	}

	private int getTotalHeight()
	{
		int result = 0;
		for (IRow row : fAllItems)
		{
			result += row.getHeight();
		}

		return result;
	}

	private boolean isScrollBarNeeded()
	{

		if (getTotalHeight() > getClientArea().height)
			return true;

		return false;
	}

	/**
	 * Rejects indices outside fAllItems with IllegalArgumentException before any state changes.
	 */
	private void setSelectedItem(int index)
	{
		if (index < fAllItems.size() && index >= 0)
		{
			fSelectedItem = index;
			for (ISelectionListener listener : fListeners)
			{
				listener.selectionChanged(fAllItems.get(fSelectedItem));
			}

		}
		else
		{
			throw new IllegalArgumentException("Index is out of range. Index: " + index + " size: " + fAllItems.size());
		}

	}

	/**
	 * Hides and disables the bar when the total row height fits in the client area. The increment
	 * uses the first row's height as its unit: a 100-pixel viewport with 20-pixel rows gives (100
	 * / 20) * 5 = 25.
	 */
	private void syncscrollBar()
	{
		Rectangle viewPort = getClientArea();
		enableVBar(isScrollBarNeeded());
		// With no rows the bar stays hidden and its range is left untouched.
		if (fAllItems.size() == 0)
			return;
		final int itemHeight = fAllItems.get(0).getHeight();

		int totalHeight = getTotalHeight();
		ScrollBar bar = getVerticalBar();
		bar.setMaximum(totalHeight + BOTTOM_GAP);
		bar.setThumb(viewPort.height);
		bar.setIncrement((viewPort.height / itemHeight) * 5);
	}

}
