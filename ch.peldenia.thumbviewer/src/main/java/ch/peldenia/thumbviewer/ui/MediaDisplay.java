/*
 * A scrollable SWT canvas lays out thumbnail widgets in a grid of fixed-size cells, draws only the
 * rows in view, and routes mouse, keyboard and drag input into a selection model. refreshData
 * sorts the elements with the comparator and empties the widget cache. refreshLayout then clamps
 * the scroll offset, computes the visible index range, positions the widgets and syncs the scroll
 * bar, and the paint listener draws that range. Keyboard moves, page keys, the scroll bar and
 * selection changes all write the shared fOffset before refreshLayout reads it. Each change
 * reported by the selection model is forwarded to the registered display listeners.
 */
package ch.peldenia.thumbviewer.ui;

import ch.peldenia.core.services.dnd.DnDService;
import ch.peldenia.core.ui.views.resource.selection.ISelection;
import ch.peldenia.core.ui.views.resource.selection.ISelectionListener;
import ch.peldenia.core.ui.views.resource.selection.ISelectionModel;
import ch.peldenia.core.ui.views.resource.selection.ISelectionModelContext;
import ch.peldenia.core.ui.views.resource.selection.Selection;
import ch.peldenia.core.ui.views.resource.selection.SelectionMode;
import ch.peldenia.thumbviewer.model.IThumbnailDisplayListener;
import ch.peldenia.thumbviewer.model.IThumbnailElement;
import ch.peldenia.thumbviewer.model.IThumbnailWidget;
import ch.peldenia.thumbviewer.model.IThumbnailWidgetFactory;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.listener.ListenerList;
import ch.peldenia.util.model.dispose.IDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class MediaDisplay<T extends IThumbnailElement> extends Canvas implements ISelectionModelContext {

	/**
	 * Elements in comparator order; positions in this list are the indices the selection model
	 * works with.
	 */
	private List<T> fResources = new ArrayList<T>();
	/**
	 * Widget cache keyed by element, filled lazily by getWidget and emptied only by refreshData.
	 */
	private final Map<T, IThumbnailWidget> fWidgets = new HashMap<T, IThumbnailWidget>();
	/**
	 * fStart and fEnd bound the half-open index range laid out by layoutWidgets and painted by
	 * drawWidgets; while both are -1 the paint loop runs zero times.
	 */
	private int fStart = -1;
	private int fEnd = -1;
	/**
	 * Vertical scroll position in pixels from the top of the grid; layoutWidgets keeps it between
	 * zero and the hidden content height.
	 */
	private int fOffset = 0;

	private final ListenerList<IThumbnailDisplayListener<T>> fListenerList = new ListenerList<IThumbnailDisplayListener<T>>();
	private final ISelectionModel fSelectionModel;
	private final Comparator<T> fComparator;
	private final IThumbnailWidgetFactory<T> fWidgetFactory;

	public MediaDisplay(Composite parent, SelectionMode mode, Comparator<T> comparator,
			IThumbnailWidgetFactory<T> widgetFactory) {
		super(parent, SWT.BORDER | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		fComparator = comparator;
		fWidgetFactory = widgetFactory;
		// The model gets this display as its context, from which it reads getCount and
		// getColumnCount.
		fSelectionModel = mode.createModel(this);
		// The selection model must already exist here, because the bridge listener registers on
		// it.
		connectBridgeListener();
		setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		initScrollBar();
		addListeners();
		addDragSupport();
	}

	/**
	 * The returned handle unregisters the listener when disposed.
	 */
	public IDisposable add(IThumbnailDisplayListener<T> listener) {
		return fListenerList.add(listener);
	}

	public void adjustSelectionAfterRemoval() {
		// The model adjusts its own selection, and then the view scrolls so the last selected
		// element stays visible.
		setFocus();
		fSelectionModel.adjustSelectionAfterRemoval();
		scrollToSelection();
		refreshLayout();
	}

	/**
	 * Without a height hint the display is one cell high, so a row of thumbnails shows whole.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		return super.computeSize(wHint, hHint == SWT.DEFAULT ? IThumbnailWidget.HEIGHT : hHint, changed);
	}

	/**
	 * Disposes every cached widget but leaves the map entries, so refreshData clears the map right
	 * after calling this.
	 */
	public void dispoaseWidgets() {
		for (IThumbnailWidget widget : fWidgets.values()) {
			widget.dispose();
		}
	}

	@Override
	public int getColumnCount() {
		// Depends on the current client width, and is at least one.
		Rectangle clientArea = getClientArea();
		return getNumberOfColumns(clientArea.width);
	}

	@Override
	public int getCount() {
		return fResources.size();
	}

	public T getLastSelectedElement() {
		// With nothing selected this returns null instead of indexing with the model's value.
		if (fSelectionModel.isEmpty()) {
			return null;
		}
		return fResources.get(fSelectionModel.getLastSelectedElement());
	}

	public T getMediaElement(int index) {
		return fResources.get(index);
	}
	
	public T getSelectedElement() {
		// An index of -1 means no selection and yields null.
		if (getSelectionIndex() == -1) {
			return null;
		}
		return fResources.get(getSelectionIndex());
	}

	public ISelection getSelection() {
		return fSelectionModel.getSelection();
	}

	public int getSelectionIndex() {
		return fSelectionModel.getLastSelectedElement();
	}

	public boolean hasSelection() {
		// An empty element list counts as no selection, even if the model still holds indices.
		if (fResources.isEmpty()) {
			return false;
		}
		return !fSelectionModel.isEmpty();
	}

	/**
	 * The first element whose key equals the argument wins, and each element's key must be
	 * non-null for equals to be called on it.
	 */
	public int indexOf(Object key) {
		for (T element : fResources) {
			if (element.getKey().equals(key)) {
				return fResources.indexOf(element);
			}
		}
		return -1;
	}

	public void refreshData(List<T> resources, ISelection selection) {
		// Sorts the caller's list in place and keeps that same list, so later changes the caller
		// makes to it show through here.
		Collections.sort(resources, fComparator);
		fResources = resources;
		// Old widgets go before the new selection is applied, because cached widgets belong to the
		// previous elements.
		dispoaseWidgets();
		fWidgets.clear();
		fSelectionModel.setSelection(selection);
		scrollToSelection();
		refreshLayout();
	}

	public void refreshLayout() {
		if (scrollbarNeeded()) {
			getVerticalBar().setVisible(true);
		} else {
			getVerticalBar().setVisible(false);
			// Content that fits needs no scrolling, so a stale offset is reset and cannot hide the
			// top rows.
			fOffset = 0;
		}
		layoutWidgets();
		redraw();
	}

	public void setSelection(ISelection selection) {
		setFocus();

		fSelectionModel.setSelection(selection);
		scrollToSelection();
		refreshLayout();
	}

	/**
	 * Only the first element with a matching key is selected; if none matches, selection and
	 * layout stay as they were, but focus is still taken.
	 */
	public void setSelection(Object key) {
		setFocus();
		for (T element : fResources) {
			if (element.getKey().equals(key)) {
				int selection = fResources.indexOf(element);
				fSelectionModel.setSelection(new Selection(selection));
				scrollToSelection();
				refreshLayout();
				break;
			}
		}
	}

	public List<T> getSelectedElements() {
		List<T> result = new ArrayList<T>();
		// The order follows the model's iteration, not necessarily the display order.
		for (int elementIndex : fSelectionModel) {
			result.add(fResources.get(elementIndex));
		}
		return result;

	}

	/**
	 * Drags offer both the DnDService transfer and file transfer; dragStart hands the selected
	 * elements, sorted, to DnDService, and dragSetData supplies a string only for the last
	 * selected element.
	 */
	private void addDragSupport() {
		DragSource source = new DragSource(this, DnDService.sDragOps);
		Transfer[] types = new Transfer[] { DnDService.sTransfer,
				FileTransfer.getInstance() };
		source.setTransfer(types);
		source.addDragListener(new DragSourceListener() {

			public void dragFinished(DragSourceEvent event) {
			}

			public void dragSetData(DragSourceEvent event) {
				T element = getSelectedElement();
				if (element == null) {
					return;
				}

				if (element.isImage()) {
					event.data = new String[] { createDragAndDropString(element) };
				} else {
					// Elements that are not images ship fixed text instead of a path.
					event.data = new String[] { "No Image" };
				}

			}

			public void dragStart(DragSourceEvent event) {
				if (!hasSelection()) {
					// A drag with no selection is cancelled before any data is requested.
					event.doit = false;
					return;
				}
				List<T> selectedElements = getSelectedElements();
				Collections.sort(selectedElements, fComparator);
				DnDService.setSource(selectedElements);
			}
		});
	}

	private void addListeners() {
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				drawWidgets(e.gc);
			}
		});
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dispoaseWidgets();
			}
		});
		addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				scrollToSelection();
				refreshLayout();
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				handleDoubleClick();
			}

			@Override
			public void mouseDown(MouseEvent e) {
				handleMouseDown(e);
			}

			@Override
			public void mouseUp(MouseEvent e) {
				handleMouseUp(e);
			}
		});

		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				handleMouseMoved(e);
			}
		});

		// Focus changes repaint because drawWidgets passes isFocusControl to every widget.
		addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				redraw();
			}

			public void focusLost(FocusEvent e) {
				redraw();
			}

		});

		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				handleKeyEvent(e);
			}
		});
		addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// Setting doit lets traversal keys such as Tab move focus out of the canvas.
				e.doit = true;
			}
		});
	}

	private void connectBridgeListener() {
		// On each model change, listeners get noElementSelected if the selection is empty,
		// otherwise elementSelected with the last selected element.
		fSelectionModel.addSelectionListener(new ISelectionListener() {
			@Override
			public void selectionChanged() {
				boolean empty = fSelectionModel.isEmpty();
				for (IThumbnailDisplayListener<T> listener : fListenerList) {
					if (empty) {
						listener.noElementSelected();
					} else {
						int lastSelected = fSelectionModel.getLastSelectedElement();
						listener.elementSelected(getMediaElement(lastSelected));
					}
				}
			}
		});
	}

	/**
	 * The path has the form c:\<type>\<key>\dummy.gif, built from the element's type and key.
	 */
	private String createDragAndDropString(T element) {
		return new StringBuilder().append("c:\\").append(element.getType())
				.append("\\").append(element.getKey()).append("\\")
				.append("dummy.gif").toString();
	}

	private void drawWidgets(GC gc) {
		if (isDisposed()) {
			return;
		}
		// Uses the cache directly, so the widgets for fStart..fEnd must have been created by
		// layoutWidgets before painting.
		for (int i = fStart; i < fEnd; i++) {
			T mediaElement = fResources.get(i);
			IThumbnailWidget widget = fWidgets.get(mediaElement);
			widget.draw(gc, fSelectionModel.contains(i),
					i == fSelectionModel.getLastSelectedElement(), isFocusControl());
		}
	}

	private int getHitIndex(MouseEvent e) {
		int x = e.x;
		// Adds the scroll offset, so y is measured in content coordinates, not window coordinates.
		int y = (fOffset + e.y);
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		// Points to the right of the last full column lie outside the grid.
		if (x >= (columns * IThumbnailWidget.WIDTH)) {
			return -1;
		}
		// Row times columns plus column: with 4 columns, a point in cell row 2 and cell column 1
		// gives 2 * 4 + 1 = 9.
		int newSelection = ((y / IThumbnailWidget.HEIGHT) * columns)
				+ (x / IThumbnailWidget.WIDTH);
		if (newSelection >= fResources.size()) {
			return -1;
		}
		if (newSelection < 0) {
			return -1;
		}
		return newSelection;
	}

	private int getNumberOfColumns(int width) {
		// At least one column, so narrow widths never make later divisions by the column count
		// divide by zero.
		return Math.max(1, width / IThumbnailWidget.WIDTH);
	}

	private int getNumberOfRows(int width) {
		int columns = getNumberOfColumns(width);
		// Ceiling division: 10 elements in 4 columns give 2 full rows plus a remainder, so 3 rows.
		int result = getCount() / columns;
		if (getCount() % columns == 0) {
			return result;
		}
		return result + 1;
	}

	/**
	 * Widgets are created on first use through the widget factory and cached per element until
	 * refreshData clears the cache.
	 */
	private IThumbnailWidget getWidget(int index) {
		T element = fResources.get(index);
		IThumbnailWidget result = fWidgets.get(element);
		if (result == null) {
			result = fWidgetFactory.createWidgetFor(element);
			Assert.assertStateNotNull(result);
			fWidgets.put(element, result);
		}
		return result;
	}

	private void handleDoubleClick() {
		T selection = getSelectedElement();
		if(selection == null) {
			return;
		}
		for (IThumbnailDisplayListener<T> listener : fListenerList) {
			listener.elementDoubleClicked(selection);
		}
	}

	private void handleKeyEvent(KeyEvent e) {
		// With fewer than two elements there is nothing to move to, so keys are ignored and no
		// layout happens.
		if (fResources.size() <= 1) {
			return;
		}
		// Shift extends the selection for arrow keys, and Ctrl together with 'a' selects all.
		boolean isConsecutive = isShiftPressed(e);
		boolean isFragmented = isCtrlPressed(e);
		int keyCode = e.keyCode;
		switch (keyCode) {
		case SWT.ARROW_UP:
			selectUp(isConsecutive);
			break;
		case SWT.ARROW_DOWN:
			selectDown(isConsecutive);
			break;
		case SWT.ARROW_LEFT:
			selectPrevious(isConsecutive);
			break;
		case SWT.ARROW_RIGHT:
			selectNext(isConsecutive);
			break;
		case SWT.PAGE_UP:
			pageUp();
			break;
		case SWT.PAGE_DOWN:
			pageDown();
			break;
		case 'a':
			if(isFragmented) {
				selectAll();
			}
			break;
		default:

		}
		// Every other key also ends here, and refreshLayout clamps any offset the page keys pushed
		// out of range.
		refreshLayout();
	}

	private void handleMouseDown(MouseEvent e) {
		// Focus is taken before the hit test, so even a click beside the grid focuses the display.
		forceFocus();
		int newSelection = getClickIndex(e);
		if (newSelection == -1) {
			return;
		}
		fSelectionModel.mouseDownClick(newSelection, isShiftPressed(e), isCtrlPressed(e));
		redraw();
	}

	private void handleMouseMoved(MouseEvent e) {
		int index = getHitIndex(e);
		if (index == -1) {
			setToolTipText(null);
			return;
		}
		// Takes the tooltip from the widget cached for the hovered element.
		IThumbnailWidget widget = fWidgets.get(fResources.get(index));
		widget.setToolTip(this);
	}

	private void handleMouseUp(MouseEvent e) {
		int newSelection = getClickIndex(e);
		if (newSelection == -1) {
			return;
		}
		fSelectionModel.mouseUpClick(newSelection, isShiftPressed(e), isCtrlPressed(e));
		redraw();
	}

	private void initScrollBar() {
		final ScrollBar vertical = getVerticalBar();
		vertical.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				scrollVertically((ScrollBar) event.widget);
			}
		});
	}

	private boolean isCtrlPressed(KeyEvent e) {
		return (e.stateMask & SWT.CTRL) != 0;
	}

	private boolean isCtrlPressed(MouseEvent e) {
		return (e.stateMask & SWT.CTRL) != 0;
	}

	/**
	 * @return the index of the element clicked with the first button, -1 for another button or
	 *         a click beside the elements
	 */
	private int getClickIndex(MouseEvent e) {
		return e.button == 1 ? getHitIndex(e) : -1;
	}

	private boolean isShiftPressed(KeyEvent e) {
		return (e.stateMask & SWT.SHIFT) != 0;
	}

	private boolean isShiftPressed(MouseEvent event) {
		return (event.stateMask & SWT.SHIFT) != 0;
	}

	private void layoutWidgets() {
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		int rows = getNumberOfRows(clientArea.width);
		// Clamps into the scrollable range: 3 rows of height 100 in a 250 pixel client area allow
		// offsets from 0 to 50.
		fOffset = Math.max(0, Math.min(fOffset, rows
				* IThumbnailWidget.HEIGHT
				- clientArea.height));
		// fStart is the first element of the row that contains the top edge of the view.
		fStart = ((fOffset / IThumbnailWidget.HEIGHT) * columns);
		// fEnd reaches one row past the row that holds the bottom edge, plus one, capped at the
		// element count; offset 120, height 100, client 250 and 4 columns give min(size, (3 + 1) *
		// 4 + 1) = 17.
		fEnd = Math.min(fResources.size(),
				((((fOffset + clientArea.height) / IThumbnailWidget.HEIGHT) + 1) * columns)
						+ 1);
		// Starts at the top of fStart's row, shifted up by the offset, so a partly hidden first
		// row gets a negative y.
		int yPos = -fOffset + (fStart / columns) * IThumbnailWidget.HEIGHT;
		int xPos = 0;

		for (int i = fStart; i < fEnd; i++) {
			positionWidget(i, xPos, yPos);
			// After the last column of a row, placement wraps to the next row.
			if (i % columns == columns - 1) {
				xPos = 0;
				yPos += IThumbnailWidget.HEIGHT;
			} else {
				xPos += IThumbnailWidget.WIDTH;
			}
		}
		syncScrollBar();
	}

	private void pageDown() {
		Rectangle clientArea = getClientArea();
		int rows = getNumberOfRows(clientArea.width);
		// Moves down by three quarters of the visible height, capped at the bottom of the content;
		// a negative cap is later raised to zero by layoutWidgets.
		fOffset = Math.min(fOffset + (int) (clientArea.height * 0.75), rows
				* IThumbnailWidget.HEIGHT - clientArea.height);
	}

	private void pageUp() {
		// Moves up by three quarters of the visible height, never above the top.
		fOffset = Math.max(0, (int) (fOffset - (getClientArea().height * 0.75)));
	}

	private void positionWidget(int i, int x, int y) {
		IThumbnailWidget widget = getWidget(i);
		widget.setX(x);
		widget.setY(y);
	}

	private boolean scrollbarNeeded() {
		Rectangle clientArea = getClientArea();
		int rows = getNumberOfRows(clientArea.width);
		if ((rows * IThumbnailWidget.HEIGHT) > clientArea.height) {
			return true;
		}
		return false;
	}

	private void scrollToSelection() {
		Rectangle clientArea = getClientArea();
		int columns = getNumberOfColumns(clientArea.width);
		int row = fSelectionModel.getLastSelectedElement() / columns;
		// First pulls the offset up so the selected row's top is visible, then pushes it down if
		// the row's bottom is below the view; with height 100, client 250, offset 0 and row 3 it
		// becomes 400 - 250 = 150.
		fOffset = Math.min(fOffset, row * IThumbnailWidget.HEIGHT);
		fOffset += Math.max(0, ((row + 1) * IThumbnailWidget.HEIGHT)
				- (fOffset + clientArea.height));
	}

	private void scrollVertically(ScrollBar scrollBar) {
		// The selection is already in pixels, because syncScrollBar sets the maximum to the
		// content height.
		fOffset = scrollBar.getSelection();
		refreshLayout();
	}
	
	private void selectAll() {
		fSelectionModel.selectAll();		
	}
	

	private void selectDown(boolean isMultiSelect) {
		fSelectionModel.selectDown(isMultiSelect);
		scrollToSelection();
	}

	private void selectNext(boolean isMultiSelect) {
		fSelectionModel.selectNext(isMultiSelect);
		scrollToSelection();
	}

	private void selectPrevious(boolean isMultiSelect) {
		fSelectionModel.selectPrevious(isMultiSelect);
		scrollToSelection();
	}

	private void selectUp(boolean isMultiSelect) {
		fSelectionModel.selectUp(isMultiSelect);
		scrollToSelection();
	}

	private void syncScrollBar() {
		Rectangle clientArea = getClientArea();
		int contentHeight = getNumberOfRows(clientArea.width)
				* IThumbnailWidget.HEIGHT;
		ScrollBar vertical = getVerticalBar();
		// With the maximum at the content height and the thumb at the client height, the
		// scrollable range equals the hidden part of the grid.
		vertical.setMaximum(contentHeight);
		vertical.setSelection(fOffset);
		vertical.setThumb(clientArea.height);
		vertical.setIncrement(clientArea.height / IThumbnailWidget.HEIGHT * 5);
		vertical.setPageIncrement(IThumbnailWidget.HEIGHT);
	}

}
