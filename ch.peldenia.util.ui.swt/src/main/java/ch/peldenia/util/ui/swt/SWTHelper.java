package ch.peldenia.util.ui.swt;

import ch.peldenia.ui.util.ILabelEnum;
import ch.peldenia.util.assertion.Assert;

import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Static UI helpers. Loading this class creates fonts and a color registry, so it must first be
 * touched on the UI thread while a Display exists.
 */
public final class SWTHelper {

	/**
	 * getBoldTahomaFont reads Display.getCurrent(), which is null off the UI thread, so class
	 * initialization fails there.
	 */
	public static final Font BOLD_FONT = getBoldTahomaFont();

	/**
	 * Must stay below BOLD_FONT: static fields initialize in text order, and this derives a
	 * 7-point copy of that font.
	 */
	public static final Font SMALL_BOLD_FONT = createFontBySize(BOLD_FONT, 7);

	public static final String BG_COLOR = "bgColorId";
	public static final String SELECTION = "selectionColorId";
	public static final String SELECTION_NO_FOCUS = "selectionNoFocusColorId";
	public static final String BORDER = "borderColorId";
	public static final String ZEBRA_COLOR = "zebraColorId";
	public static final String TOOL_ITEM_BACKGROUND = "toolItemBackground";
	public static final String DESIGN_IMAGE_BORDER = "tdesignImageBorder";
	public static final String GREY_160 = "grey160";
	public static final String GREY_179 = "grey179";
	public static final String LIGHT_BLUE = "lightBlue";
	public static final String DARK_BLUE = "darkBlue";
	public static final String GREEN_210 = "green210";
	public static final String WHITE_BLUE = "whiteBlue";
	public static final String PARAGRAPH_OUTLINE_TITLE_VISIBLE = "paragraphOutlineTitleVisible";
	public static final String PARAGRAPH_OUTLINE_TITLE_NOT_VISIBLE = "paragraphOutlineTitleNotVisible";
	public static final String PARAGRAPH_OUTLINE_TITLE_SIZE = "paragraphOutlineTitleSize";

	/** flags for the <code>GC.textExtent</code> method */
	private static final int TEXT_DRAW_FLAGS = SWT.DRAW_MNEMONIC | SWT.DRAW_TAB | SWT.DRAW_DELIMITER | SWT.DRAW_TRANSPARENT;

	/** ellipsis postfix for SWT controls */
	private static final String ELLIPSIS = "...";

	private static final RGB BG_COLOR_RGB = new RGB(250, 250, 250);
	private static final RGB SELECTION_RGB = new RGB(156, 179, 210);
	private static final RGB SELECTION_NO_FOCUS_RGB = new RGB(220, 220, 220);
	private static final RGB BORDER_RGB = new RGB(215, 225, 235);
	private static final RGB ZEBRA_RGB = new RGB(240, 240, 240);
	private static final RGB TOOL_ITEM_BACKGROUND_RGB = new RGB(240, 240, 250);
	private static final RGB DESIGN_IMAGE_BORDER_RGB = new RGB(215, 225, 235);
	private static final RGB GREY_160_RGB = new RGB(160, 160, 160);
	private static final RGB GREY_179_RGB = new RGB(179, 179, 179);
	private static final RGB LIGHT_BLUE_RGB = new RGB(136, 159, 190);
	private static final RGB DARK_BLUE_RGB = new RGB(64, 84, 119);
	private static final RGB GREEN_210_RGB = new RGB(210, 210, 210);
	private static final RGB WHITE_BLUE_RGB = new RGB(221, 231, 238);
	private static final RGB PARAGRAPH_OUTLINE_TITLE_VISIBLE_RGB = new RGB(30, 30, 30);
	private static final RGB PARAGRAPH_OUTLINE_TITLE_NOT_VISIBLE_RGB = new RGB(140, 140, 140);
	private static final RGB PARAGRAPH_OUTLINE_TITLE_SIZE_RGB = new RGB(100, 100, 100);

	/**
	 * Must be declared before the static block, which fills it with the key/RGB pairs above.
	 */
	private static final ColorRegistry sColorRegistry = new ColorRegistry();
	static {
		initializeColorRegistry();
	}

	//
	// PUBLIC API
	//

	/**
	 * Beautify tabs.
	 * 
	 * @param tabfolder
	 *            the tabfolder
	 * @param toolKit
	 *            the FormToolkit
	 */
	public static void beautifyTabs(CTabFolder tabfolder, FormToolkit toolKit) {
		// The three colors and two percents form a vertical gradient: solid TB_BG down to 50%,
		// then blending into the toolkit background at 100%. SWT requires one percent fewer than
		// colors.
		tabfolder.setBackground(tabfolder.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		tabfolder.setSelectionBackground(
		// Color in gradient at interior of the tab
				new Color[] { toolKit.getColors().getColor(IFormColors.TB_BG),
						toolKit.getColors().getColor(IFormColors.TB_BG), toolKit.getColors().getBackground() },
				new int[] { 50, 100 }
				// Percents at interior of tab
				, true// A vertical gradient
		);
	}

	/**
	 * Center the text.
	 * 
	 * @param gc
	 *            the gc
	 * @param height
	 *            the height
	 * @param text
	 *            the text
	 * @return the int
	 */
	public static int centerText(GC gc, int height, String text) {
		// Returns the y offset that centers one line vertically. Example: height 20, text height
		// 12 gives 4. It is negative when the text is taller than the height.
		Point textSize = gc.textExtent(text);
		return (height - textSize.y) / 2;
	}

	/**
	 * Construct the new text from the text and the VerifyEvent.
	 * 
	 * @param text
	 *            the text which has to be constructed
	 * @param event
	 *            the event
	 * @return String
	 */
	public static String constructText(Text text, VerifyEvent event) {
		// Applies the pending edit to the current text. Example: "abcd" with start 1, end 3 and
		// text "X" gives "aXd".
		String eventText = text.getText();
		return eventText.substring(0, event.start) + event.text + eventText.substring(event.end);
	}

	/**
	 * Create an empty Rowlayout.
	 * 
	 * @param rowLayout
	 * @return RowLayout
	 */
	public static RowLayout createEmptyRowLayout(int rowLayout) {
		// RowLayout adds marginHeight to marginTop, so the result is 2px above and below, no side
		// margins and no spacing.
		RowLayout row = new RowLayout(rowLayout);
		row.marginTop = 2;
		row.marginLeft = 0;
		row.marginBottom = 2;
		row.marginRight = 0;
		row.marginHeight = 0;
		row.marginWidth = 0;
		row.spacing = 0;
		return row;
	}

	/**
	 * Create an {@link Combo} with the contents of an {@link ILabelEnum}
	 * implementation.
	 * 
	 * @param parent
	 * @param entries
	 * @param currentSelection
	 * @return Combo
	 */
	public static <T extends ILabelEnum> Combo createEnumCombo(Composite parent, List<? extends ILabelEnum> entries,
			T currentSelection) {
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		fillEnumCombo(entries, currentSelection, combo);
		return combo;
	}

	/**
	 * Creates a new Combo with the content of the given {@link ILabelEnum}
	 * implementation. Opposite to the other createEnumCombo method here the
	 * Combo will be adapted to the given {@link FormToolkit}.
	 * 
	 * @param toolkit
	 *            the toolkit
	 * @param parent
	 *            the parent
	 * @param entries
	 *            the entries
	 * @param currentSelection
	 *            the current selection
	 * @return the combo
	 */
	public static <T extends ILabelEnum> Combo createEnumCombo(FormToolkit toolkit, Composite parent,
			List<? extends ILabelEnum> entries, T currentSelection) {

		Combo combo = createEnumCombo(parent, entries, currentSelection);
		toolkit.adapt(combo, true, true);
		return combo;
	}

	/**
	 * Create a font with a specific size
	 * 
	 * @param font
	 *            to copy
	 * @param fontSize
	 *            to set
	 * @return Font with the wished size
	 */
	public static Font createFontBySize(Font font, int fontSize) {
		// FontData from getFontData are copies, so changing their height leaves the source font
		// unchanged. The returned Font is new and the caller must dispose it.
		final FontData[] fontData = font.getFontData();

		for (int i = 0; i < fontData.length; i++) {
			fontData[i].setHeight(fontSize);
		}

		return new Font(font.getDevice(), fontData);
	}

	public static RGB darkenColor(RGB rgb) {
		// Only HSB brightness changes, by 0.1: brightness 0.8 becomes 0.7 with the same hue and
		// saturation.
		return new RGB(rgb.getHSB()[0], rgb.getHSB()[1], Math.max(0f, rgb.getHSB()[2] - 0.1f));
	}

	public static void debugComposite(Composite composite, int SWTColor) {
		composite.setBackground(composite.getDisplay().getSystemColor(SWTColor));
	}

	/**
	 * Fill the given {@link Combo} with the visible entries of an
	 * {@link ILabelEnum} implementation and select the current selection.
	 * 
	 * @param entries
	 * @param currentSelection
	 * @param combo
	 */
	public static <T extends ILabelEnum> void fillEnumCombo(List<? extends ILabelEnum> entries,
			T currentSelection, Combo combo) {
		for (ILabelEnum enumValue : entries) {
			if (enumValue.isVisible()) {
				combo.add(enumValue.getLabel());
			}
		}
		// The index skips entries not visible, since only visible labels were added to the combo.
		int index = indexOf(entries, currentSelection);
		int selection = index;
		for (int i = 0; i < index; i++) {
			if (!entries.get(i).isVisible()) {
				selection--;
			}
		}
		combo.select(selection);
		// Set the numbers of items that will be visible when the Combo is
		// open
		combo.setVisibleItemCount(entries.size());
	}

	/**
	 * Each call creates a new Color. It is disposed together with the widget, so callers must not
	 * dispose it themselves.
	 */
	public static Color getColor(final Control widget, RGB color) {
		final Color result = new Color(widget.getDisplay(), color);
		widget.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				result.dispose();
			}
		});

		return result;
	}

	/**
	 * Registry colors are shared and owned by the registry; callers must not dispose them.
	 */
	public static Color getColorFromRegistry(String color) {
		return sColorRegistry.get(color);
	}

	/**
	 * Returns the default image for the given file extension. For example: 'xml'
	 * returns the default xml image.
	 * 
	 * @param extension
	 *            the file extension, also used as key in the image registry.
	 * @return the image of the program for the extension or the default image.
	 */
	public static Image getFileTypeImage(String extension) {
		// A cache miss loads the image once and stores it under the extension, so later calls
		// return that same image.
		Image result = Activator.getImageFromRegistry(extension);
		if (result == null) {
			result = loadImage(extension);
			Activator.putImage(extension, result);
		}
		return result;
	}

	public static Image getImage(Control owner, ImageDescriptor desc) {
		// The image lives exactly as long as the owner control.
		final Image image = desc.createImage();
		owner.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});

		return image;
	}

	public static Shell getShell() {

		// it isn't possible to get the shell by UI thread. According to this
		// run an inner runnable.
		Display display = Display.findDisplay(Thread.currentThread());
		// There is no Display for a non-UI thread, so the lookup is re-run on the UI thread. That
		// call blocks until the UI thread handles it.
		if (display == null) {
			return getShellByUIThread();
		}

		return getShell(display);
	}

	public static byte[] getTextClipoardMd5() {
		@SuppressWarnings("restriction")
		Clipboard clip = new Clipboard(Display.getDefault());
		SWTMD5Transfer transfer = new SWTMD5Transfer();
		// getContents returns null when the clipboard has no data of this transfer type.
		try {
			return (byte[]) clip.getContents(transfer);
		} finally {
			clip.dispose();
		}
	}

	/**
	 * Get the text width for the string.
	 * 
	 * @param gc
	 *            the context to draw the string
	 * @param string
	 *            the string to draw
	 * @return text width
	 */
	public static int getTextWidth(GC gc, String string) {
		// With these flags, '&' mnemonics are handled, tabs are expanded and line breaks split
		// lines. The width is that of the widest line.
		Point extent = gc.textExtent(string, TEXT_DRAW_FLAGS);
		return extent.x;
	}

	/**
	 * Finds the index of the given object in the list, compared by identity.
	 * Fails an assertion if the object is not in the list.
	 * 
	 * @param entries
	 *            the list to search
	 * @param enm
	 *            the object to find
	 * @return the index, or -1 if not found
	 */
	public static int indexOf(List<?> entries, Object enm) {
		for (int i = 0; i < entries.size(); i++) {
			if (entries.get(i) == enm) {
				return i;
			}
		}
		Assert.fail("selection not in list: " + enm);
		return -1;
	}

	public static void makeColumnEqualsWidth(Table table, TableColumn column) {
		makeColumnEqualsWidth(table, column, 50);
	}

	/**
	 * Other column widths are summed once, when the listener is created, so later changes to those
	 * columns are not noticed. Example: table 400, border 1, others 150, scrollbar 17 gives a
	 * column width of 231, but never less than minWidth.
	 */
	public static void makeColumnEqualsWidth(Table table, final TableColumn column, final int minWidth) {
		table.addControlListener(new ControlListener() {
			int fOtherColumns = 0;
			{
				for (TableColumn col : table.getColumns()) {
					if (!col.equals(column)) {
						fOtherColumns += col.getWidth();
					}
				}
			}

			@Override
			public void controlMoved(ControlEvent e) {
			}

			@Override
			public void controlResized(ControlEvent e) {
				int gap = fOtherColumns;
				if (table.getVerticalBar().isVisible()) {
					gap += table.getVerticalBar().getSize().x;
				}
				int width = Math.max(minWidth, table.getSize().x - 2 * table.getBorderWidth() - gap);
				column.setWidth(width);
			}
		});
	}

	/**
	 * Execute a runnable and change the mouse-cursor while the UI is blocked.
	 * 
	 * @param runnable
	 */
	public static <T extends Runnable> T runInHourGlassMode(T runnable) {
		// Must run on the UI thread. Without an active shell the runnable runs with no cursor
		// change. The runnable is returned so it can be used afterwards.
		Shell activeShell = Display.getCurrent().getActiveShell();
		if (activeShell == null) {
			runnable.run();
			return runnable;
		}
		activeShell.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_WAIT));
		try {
			runnable.run();
		} finally {
			// The shell may be disposed while the runnable runs; in that case the cursor reset is
			// skipped.
			if (!activeShell.isDisposed()) {
				activeShell.setCursor(null);
			}
		}
		return runnable;
	}

	public static void selectByClick(final Text text) {
		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Selects the whole text on mouse-up, so a click selects all instead of only
				// placing the caret.
				text.setSelection(0, text.getCharCount());
			}
		});
	}

	public static void setImage(Button button, RGB color) {
		setImage(button, color, 20, 20);
	}

	public static void setImage(Button button, RGB color, int width, int height) {
		final Image image = new Image(button.getDisplay(), width, height);

		GC gc = new GC(image);
		final Color c = new Color(button.getDisplay(), color);
		gc.setBackground(c);
		gc.setForeground(c);
		gc.fillRectangle(0, 0, width, height);

		// GC and Color are only needed for filling, so they are disposed at once. The image itself
		// stays alive until the button is disposed.
		c.dispose();
		gc.dispose();

		button.setImage(image);
		button.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});
	}

	/**
	 * Shorten a string by add the ellipsis.
	 * 
	 * @param gc
	 *            the GC which will draw on
	 * @param string
	 *            the text which will draw
	 * @param maxWidth
	 *            the maximum with
	 * @return Shortened string
	 */
	public static String shortenTextEnd(GC gc, String string, int maxWidth) {
		String returnText = string;

		// This check and the loop measure without TEXT_DRAW_FLAGS, unlike getTextWidth.
		if (gc.textExtent(string).x < maxWidth) {
			return returnText;
		}

		// Removes one trailing character at a time until prefix plus "..." fits. If even one
		// character with "..." is too wide, the full string is returned.
		for (int i = string.length(); i > 0; i--) {

			String test = string.substring(0, i);
			test += ELLIPSIS;

			if (gc.textExtent(test).x < maxWidth) {
				returnText = test;
				break;
			}
		}

		return returnText;
	}

	/**
	 * Method which returns a text which only has a specified length.
	 * 
	 * @param text
	 *            text which will be set
	 * @param textLength
	 *            number of remaining chars
	 * @return String which has the specified length
	 */
	public static String shortenTextEnd(String text, int textLength) {

		// A null text gives "". Otherwise "..." is always appended: "abc" with length 5 gives
		// "abc...".
		if (text == null) {
			return "";
		}

		if (textLength >= text.length()) {
			return text + ELLIPSIS;
		}
		return text.substring(0, textLength) + ELLIPSIS;
	}

	public static String shortenTextMiddle(GC gc, String text, int maxWidth) {
		if (gc.textExtent(text, TEXT_DRAW_FLAGS).x <= maxWidth) {
			return text;
		}

		// calculate the start and end position
		final int ellipsisWidth = gc.textExtent(ELLIPSIS, TEXT_DRAW_FLAGS).x;
		final int length = text.length();
		// Removes characters outward from the middle. Example: length 10 first drops index 5 only,
		// then 4 to 6, and so on. If nothing fits, or the length is 1, the text is returned
		// unchanged.
		int pivot = length / 2;
		int start = pivot, end = pivot + 1;

		while (start >= 0 && end < length) {
			String sub1 = text.substring(0, start);
			String sub2 = text.substring(end, length);
			int l1 = gc.textExtent(sub1, TEXT_DRAW_FLAGS).x;
			int l2 = gc.textExtent(sub2, TEXT_DRAW_FLAGS).x;

			if (l1 + ellipsisWidth + l2 < maxWidth) {
				text = sub1 + ELLIPSIS + sub2;
				break;
			}

			start--;
			end++;
		}
		return text;
	}

	/**
	 * Shows an Input Dialog
	 * 
	 * @param title
	 *            the title of the dialog
	 * @param message
	 *            the message
	 * @param initialValue
	 *            the initial value
	 */
	public static String showInputDialog(String title, String message,
			String initialValue) {

		// No validator, so any input is accepted. getValue is null when the dialog is cancelled.
		InputDialog dialog = new InputDialog(SWTHelper.getShell(), title,
				message, initialValue, null);
		dialog.open();
		return dialog.getValue();
	}

	//TODO: Check why we need this method.
	/**
	 * Helper to force the processing of UI events
	 */
	public static void waitForIdle() {
		// Ensure that the display jobs are also processed
		Display display = Display.getCurrent();
		// Must run on the UI thread. It dispatches queued events until none remain and never
		// sleeps.
		while (display.readAndDispatch()) {
			// keep on going
		}
	}

	private static Font getBoldTahomaFont() {
		Display display = Display.getCurrent();
		return FontUtil.getBoldFont(display.getSystemFont());
	}

	private static ImageDescriptor getDefaultImageDesc() {
		return Activator.getImageDescriptor("/icons/internal_browser.gif");
	}

	private static Shell getShell(Display display) {
		Shell result = display.getActiveShell();
		if (result != null) {
			return result;
		}
		// With no active shell it falls back to the first shell, and returns null when the display
		// has none.
		if (display.getShells().length == 0) {
			return null;
		}
		return display.getShells()[0];
	}

	private static Shell getShellByUIThread() {
		final Shell[] result = new Shell[1];
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				result[0] = getShell();
			}
		});

		return result[0];
	}

	private static void initializeColorRegistry() {
		sColorRegistry.put(BG_COLOR, BG_COLOR_RGB);
		sColorRegistry.put(SELECTION, SELECTION_RGB);
		sColorRegistry.put(SELECTION_NO_FOCUS, SELECTION_NO_FOCUS_RGB);
		sColorRegistry.put(BORDER, BORDER_RGB);
		sColorRegistry.put(ZEBRA_COLOR, ZEBRA_RGB);
		sColorRegistry.put(TOOL_ITEM_BACKGROUND, TOOL_ITEM_BACKGROUND_RGB);
		sColorRegistry.put(DESIGN_IMAGE_BORDER, DESIGN_IMAGE_BORDER_RGB);
		sColorRegistry.put(GREY_160, GREY_160_RGB);
		sColorRegistry.put(GREY_179, GREY_179_RGB);
		sColorRegistry.put(LIGHT_BLUE, LIGHT_BLUE_RGB);
		sColorRegistry.put(DARK_BLUE, DARK_BLUE_RGB);
		sColorRegistry.put(GREEN_210, GREEN_210_RGB);
		sColorRegistry.put(WHITE_BLUE, WHITE_BLUE_RGB);
		sColorRegistry.put(PARAGRAPH_OUTLINE_TITLE_VISIBLE, PARAGRAPH_OUTLINE_TITLE_VISIBLE_RGB);
		sColorRegistry.put(PARAGRAPH_OUTLINE_TITLE_NOT_VISIBLE, PARAGRAPH_OUTLINE_TITLE_NOT_VISIBLE_RGB);
		sColorRegistry.put(PARAGRAPH_OUTLINE_TITLE_SIZE, PARAGRAPH_OUTLINE_TITLE_SIZE_RGB);
	}

	private static Image loadImage(String extension) {
		Program program = Program.findProgram(extension);
		if (program == null) {
			// Without a registered program or program image, the plug-in's default icon is used.
			return getDefaultImageDesc().createImage();
		}

		ImageData imageData = program.getImageData();
		if (imageData == null) {
			return getDefaultImageDesc().createImage();
		}

		return new Image(Display.getCurrent(), imageData);
	}

}
