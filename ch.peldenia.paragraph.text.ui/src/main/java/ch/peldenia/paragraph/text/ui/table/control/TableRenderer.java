/*
 * Builds a 5×5 grid of CellRenderers that together preview one table formatter configuration, and
 * paints them into an 80×55 image. The constructor creates each cell with an empty InlineCssModel,
 * applies the configuration's zebra colours, merges the position-specific models, and then gives
 * each cell its pixel location. The first draw renders every cell into an Image on the GC's
 * device; later draws only copy that cached image to the location set by setLocation, which must
 * be called before draw. dispose releases the image and every cell's colours.
 */
package ch.peldenia.paragraph.text.ui.table.control;

import ch.peldenia.paragraph.text.ui.table.InlineCssModel;
import ch.peldenia.paragraph.text.ui.table.formatter.TableFormatterConfiguration;
import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.model.dispose.IDisposable;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class TableRenderer implements IDisposable {

	public static final int GRID_WIDTH = 5;

	public static final int GRID_HEIGHT = 5;

	public static final int WIDTH = CellRenderer.WIDTH * GRID_WIDTH;

	public static final int HEIGHT = CellRenderer.HEIGHT * GRID_HEIGHT;

	/**
	 * Indexed [column][row]: the first index is x and the second is y.
	 */
	private final CellRenderer[][] fTable = new CellRenderer[GRID_WIDTH][GRID_HEIGHT];

	private Point fLocation;

	private Image fImage;

	private final TableFormatterConfiguration fConfiguration;

	public TableRenderer(TableFormatterConfiguration configuration) {
		fConfiguration = configuration;
		createCellRenderer(configuration);
		calculateCellPositions();
	}

	@Override
	public void dispose() {
		if (fImage != null)
			fImage.dispose();
		for (CellRenderer[] column : fTable) {
			for (CellRenderer cell : column) {
				cell.dispose();
			}
		}
	}

	public void draw(GC gc) {
		if (fImage == null)
			createImage(gc.getDevice());
		gc.drawImage(fImage, fLocation.x, fLocation.y);
	}

	public String getConfigurationId() {
		return fConfiguration.getId();
	}

	public Point getLocation() {
		return fLocation;
	}

	public void setLocation(Point location) {
		this.fLocation = location;
	}

	/**
	 * Gives each cell the model for its place in the grid. The four corners get the corner models,
	 * the middles of the first and last rows get the top and bottom models, the middles of the
	 * first and last columns get the left and right models, and the inner 3×3 gets the center
	 * model.
	 */
	private void applyModells(TableFormatterConfiguration configuration) {
		fTable[0][0].getModel().merge(configuration.getTopLeftModel());
		fTable[1][0].getModel().merge(configuration.getTopModel());
		fTable[2][0].getModel().merge(configuration.getTopModel());
		fTable[3][0].getModel().merge(configuration.getTopModel());
		fTable[4][0].getModel().merge(configuration.getTopRightModel());

		fTable[0][1].getModel().merge(configuration.getLeftModel());
		fTable[1][1].getModel().merge(configuration.getCenterModel());
		fTable[2][1].getModel().merge(configuration.getCenterModel());
		fTable[3][1].getModel().merge(configuration.getCenterModel());
		fTable[4][1].getModel().merge(configuration.getRight());

		fTable[0][2].getModel().merge(configuration.getLeftModel());
		fTable[1][2].getModel().merge(configuration.getCenterModel());
		fTable[2][2].getModel().merge(configuration.getCenterModel());
		fTable[3][2].getModel().merge(configuration.getCenterModel());
		fTable[4][2].getModel().merge(configuration.getRight());

		fTable[0][3].getModel().merge(configuration.getLeftModel());
		fTable[1][3].getModel().merge(configuration.getCenterModel());
		fTable[2][3].getModel().merge(configuration.getCenterModel());
		fTable[3][3].getModel().merge(configuration.getCenterModel());
		fTable[4][3].getModel().merge(configuration.getRight());

		fTable[0][4].getModel().merge(configuration.getBottomLeft());
		fTable[1][4].getModel().merge(configuration.getBottom());
		fTable[2][4].getModel().merge(configuration.getBottom());
		fTable[3][4].getModel().merge(configuration.getBottom());
		fTable[4][4].getModel().merge(configuration.getBottomRight());
	}

	/**
	 * Cell [x][y] sits at (x*16, y*11); for example, [2][3] lands at (32, 33) within the image.
	 */
	private void calculateCellPositions() {
		for (int x = 0; x < fTable.length; x++) {
			for (int y = 0; y < fTable[x].length; y++) {
				int locX = x * CellRenderer.WIDTH;
				int locY = y * CellRenderer.HEIGHT;
				Point renderLocation = new Point(locX, locY);
				Assert.assertParamNotNull(fTable[x][y], "No renderer at " + x + " " + y);
				fTable[x][y].setLocation(renderLocation);
			}
		}
	}

	/**
	 * Starts at the configuration's zebra offset row and lets the configuration colour each cell's
	 * model by its row index y.
	 */
	private void correctZebraColors(TableFormatterConfiguration configuration) {
		for (int x = 0; x < fTable.length; x++) {
			for (int y = configuration.getZebraOffset(); y < fTable[x].length; y++) {
				CellRenderer renderer = fTable[x][y];
				configuration.applyColors(renderer.getModel(), y);
			}
		}
	}

	private void createCellRenderer(TableFormatterConfiguration configuration) {
		for (int x = 0; x < fTable.length; x++) {
			for (int y = 0; y < fTable[x].length; y++) {
				fTable[x][y] = new CellRenderer(new InlineCssModel());
			}
		}
		// Zebra colours go into the empty models before the position models are merged in.
		correctZebraColors(configuration);
		applyModells(configuration);
	}

	/**
	 * Draws into a new image the size of the whole grid. The temporary GC is disposed here, while
	 * the image is kept and reused by draw.
	 */
	private void createImage(Device device) {
		fImage = new Image(device, WIDTH, HEIGHT);
		GC gc = new GC(fImage);

		for (int x = 0; x < fTable.length; x++) {
			for (int y = 0; y < fTable[x].length; y++) {
				fTable[x][y].draw(gc);
			}
		}
		gc.dispose();
	}

}
