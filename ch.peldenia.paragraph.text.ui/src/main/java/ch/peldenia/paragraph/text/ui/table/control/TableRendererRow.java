/*
 * One row of the style list, holding a TableRenderer per configuration laid out left to right with
 * a 7-pixel gap on each side of every preview. A click selects the renderer under the pointer and
 * repaints the canvas, and the selected renderer gets a rounded highlight behind it.
 * getSelectedConfigurationId falls back to the first renderer when nothing is selected.
 */
package ch.peldenia.paragraph.text.ui.table.control;

import ch.peldenia.core.ui.controls.list.AbstractRow;
import ch.peldenia.paragraph.text.ui.table.formatter.TableFormatterConfiguration;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;

public class TableRendererRow extends AbstractRow {

	public static final int GAP = 7;

	/**
	 * Room for six previews: 6 × (80 + 7 + 7) = 564 pixels.
	 */
	public static final int WIDTH = 6 * (TableRenderer.WIDTH + GAP + GAP);

	private final List<TableRenderer> fRenderer;

	private TableRenderer fSelected;

	public TableRendererRow(Collection<TableFormatterConfiguration> configs) {
		fRenderer = new ArrayList<TableRenderer>(configs.size());
		for (final TableFormatterConfiguration config : configs) {
			fRenderer.add(new TableRenderer(config));
		}
		setHeight(TableRenderer.HEIGHT + GAP + GAP);
		setWidth(WIDTH);
	}

	public void deselect() {
		fSelected = null;
	}

	public void draw(GC gc) {
		// The highlight is painted first so the previews draw over it.
		if (fSelected != null)
			drawSelectionBg(gc);

		for (TableRenderer render : fRenderer) {
			render.draw(gc);
		}
	}

	/**
	 * With no selection, the id of the first renderer is returned.
	 */
	public String getSelectedConfigurationId() {
		if (fSelected == null)
			return fRenderer.get(0).getConfigurationId();
		return fSelected.getConfigurationId();
	}

	/**
	 * A renderer is hit from its left edge to 87 pixels past it, for example 7..94 for the first
	 * and 101..188 for the second; clicks in the gaps between keep the earlier selection.
	 */
	public void handleMouseDown(MouseEvent e) {
		for (TableRenderer render : fRenderer) {
			int width = render.getLocation().x + TableRenderer.WIDTH + GAP;
			if (e.x >= render.getLocation().x && e.x <= width)
				fSelected = render;
		}
		((Canvas) e.getSource()).redraw();
	}

	public void mouseOver(MouseEvent e) {
	}

	public void removeSelection() {
		fSelected = null;
	}

	/**
	 * Selects the first renderer whose id equals the given one, or returns false and leaves the
	 * selection unchanged.
	 */
	public boolean selectIfPossible(String id) {
		for (TableRenderer render : fRenderer) {
			if (render.getConfigurationId().equals(id)) {
				fSelected = render;
				return true;
			}
		}
		return false;
	}

	public void setToolTip(Canvas display) {

	}

	/**
	 * Renderer i is placed at x = 94*i + 7 (for example 101 for i = 1) and 7 pixels below the
	 * row's top.
	 */
	protected void internalLocationSet() {
		for (int i = 0; i < fRenderer.size(); i++) {
			int x = (TableRenderer.WIDTH + GAP + GAP) * i + GAP;
			fRenderer.get(i).setLocation(new Point(x, getY() + GAP));
		}
	}

	/**
	 * The highlight reaches 7 pixels around the preview: 94×69 with corners of radius 5.
	 */
	private void drawSelectionBg(GC gc) {
		gc.setBackground(SWTHelper.getColorFromRegistry("selectionColorId"));
		gc.fillRoundRectangle(fSelected.getLocation().x - GAP, fSelected.getLocation().y - GAP,
				TableRenderer.WIDTH + GAP + GAP,

				TableRenderer.HEIGHT + GAP + GAP, 5, 5);
	}

}
