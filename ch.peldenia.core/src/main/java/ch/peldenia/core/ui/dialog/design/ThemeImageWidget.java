/*
 * Draws a theme picker on an SWT canvas: a gradient background, the selected theme's preview image
 * with a faded mirror reflection below it, a clickable list of theme names to the left and rows of
 * design description text under the image. setThemes builds the list entries, and setSelection or
 * a mouse click calls setActiveEntry, which loads the preview, recomputes the shared offsets
 * fyOffset and fImageX, and redraws. Until a theme has been activated fImage is null and paint
 * draws nothing at all. Mouse movement tracks the hovered entry, and disposal releases the fonts
 * and both images this widget created.
 */
package ch.peldenia.core.ui.dialog.design;

import ch.peldenia.api.design.IDesignDescription;
import ch.peldenia.api.design.IDesignTheme;
import ch.peldenia.core.nls.Messages;
import ch.peldenia.util.ui.swt.FontUtil;
import ch.peldenia.util.ui.swt.SWTHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ThemeImageWidget extends Canvas {

	private static final int THEME_FONT_HEIGHT = 13;
	private static final int DESIGN_FONT_HEIGHT = 17;
	private static final int DESCRIPTION_FONT_HEIGHT = 10;
	private static final int THEME_LINE_HEIGHT = 30;
	private static final int THEME_LINE_WIDTH = 100;
	private static final int MIRROR_GAB = 7;
	private static final int X_OFFSET = 40;

	/**
	 * List entry pairing a theme with its drawing position; the preview descriptor is created from
	 * the theme's URL on first request and then reused.
	 */
	private static class Theme {
		public int fX;
		public int fY;
		public IDesignTheme fTheme;
		private ImageDescriptor fDescriptor;

		public String getName() {
			return fTheme.getThemeName();
		}

		public ImageDescriptor getPreviewImage() {
			if (fDescriptor == null) {
				fDescriptor = ImageDescriptor
						.createFromURL(fTheme.getThemePreviewImage());
			}
			return fDescriptor;
		}
	}

	/**
	 * Fixed size used only to centre the preview image in setImage; the background gradient uses
	 * the real client area instead.
	 */
	private static final Rectangle CLIENT_AREA = new Rectangle(0, 0, 770, 614);
	private final Color fThemeHoverFontColor;
	private final Color fForegroundBgColor;
	private final Color fThemeFontColor;
	private final Color fBgColor;
	private Image fImage;
	private Image fFadedImage;
	private final Font fThemeListFont;
	private final List<Theme> fThemeEntries = new ArrayList<Theme>();
	/**
	 * Top of the preview image, and also the top of the theme list, because each entry is drawn
	 * and hit-tested at fY + fyOffset.
	 */
	private int fyOffset;
	private int fImageX;
	private Theme fSelectedTheme;
	private Theme fLastHoverTheme;
	private final Font fDesignNameFont;
	private final Font fDescriptionFont;

	public ThemeImageWidget(Composite parent, int style) {
		// Double buffering matters here because every mouse move triggers a full redraw.
		super(parent, style | SWT.DOUBLE_BUFFERED);
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				paint(e);
			}
		});
		fBgColor = SWTHelper.getColorFromRegistry("lightBlue");
		fForegroundBgColor = SWTHelper.getColorFromRegistry("darkBlue");
		fThemeFontColor = parent.getDisplay()
				.getSystemColor(SWT.COLOR_WHITE);
		fThemeHoverFontColor = SWTHelper.getColorFromRegistry("green210");
		fThemeListFont = FontUtil.getFont(getFont(), true,
				THEME_FONT_HEIGHT);
		fDesignNameFont = FontUtil.getFont(getFont(), true,
				DESIGN_FONT_HEIGHT);
		fDescriptionFont = FontUtil.getFont(getFont(), false,
				DESCRIPTION_FONT_HEIGHT);
		// Only the three fonts and the two images are disposed here; the colours come from a
		// registry or the display and are not released.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (fThemeListFont != null) {
					fThemeListFont.dispose();
				}
				if (fDesignNameFont != null) {
					fDesignNameFont.dispose();
				}
				if (fDescriptionFont != null) {
					fDescriptionFont.dispose();
				}
				disposeImages();
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				Theme theme = getThemeFromMouse(e);
				if (theme == null) {
					return;
				}
				setActiveEntry(theme);
			}

		});

		addMouseMoveListener(new MouseMoveListener() {

			public void mouseMove(MouseEvent e) {
				Theme theme = getThemeFromMouse(e);
				// Redraws on every move, even when the hovered entry has not changed.
				fLastHoverTheme = theme;
				redraw();
			}
		});
	}

	public IDesignTheme getCurrentTheme() {
		// Requires an earlier selection; fSelectedTheme stays null until setActiveEntry has run.
		return fSelectedTheme.fTheme;
	}

	/**
	 * Matches by theme id and must follow setThemes; each match loads its preview, so with
	 * duplicate ids the last matching entry stays selected.
	 */
	public void setSelection(IDesignTheme previousDesign) {
		for (Theme themeEntry : fThemeEntries) {
			if (!themeEntry.fTheme.getThemeId().equals(
					previousDesign.getThemeId())) {
				continue;
			}
			setActiveEntry(themeEntry);
		}
	}

	public void setThemes(List<IDesignTheme> themes) {
		IDesignTheme[] themesArray = themes.toArray(new IDesignTheme[themes
				.size()]);
		Arrays.sort(themesArray, new DesignComparator(true));
		fThemeEntries.clear();
		for (IDesignTheme theme : themesArray) {
			Theme themeEntry = new Theme();
			themeEntry.fX = X_OFFSET;
			// Entries are stacked by index, so the third entry gets fY = 2 * 30 = 60 relative to
			// fyOffset.
			themeEntry.fY = fThemeEntries.size() * THEME_LINE_HEIGHT;
			themeEntry.fTheme = theme;
			fThemeEntries.add(themeEntry);
		}
	}

	private void disposeImages() {
		if (fImage != null) {
			fImage.dispose();
		}
		if (fFadedImage != null) {
			fFadedImage.dispose();
		}
	}

	private void drawBackground(GC gc) {
		Rectangle canvasBounds = getClientArea();
		gc.setForeground(fForegroundBgColor);
		gc.setBackground(fBgColor);
		gc.fillGradientRectangle(canvasBounds.x, canvasBounds.y,
				canvasBounds.width, canvasBounds.height, true);
	}

	private void drawDescription(GC gc) {
		if (fThemeEntries.isEmpty()) {
			return;
		}
		// The description always comes from the first entry in sorted order, whichever theme is
		// selected.
		IDesignDescription descirption = fThemeEntries.get(0).fTheme.getDesignDescritpion();
		gc.setFont(fDescriptionFont);
		gc.setForeground(getWhite(gc));
		// Measuring "Aq" covers both ascender and descender, giving a full line height for row
		// spacing.
		int textHeight = gc.textExtent("Aq").y;
		// Description rows start 410 px below the image top.
		Point topleft = new Point(fImageX + 2, fyOffset + 410);
		int gapX = getMaxTextGap(gc);
		int y = topleft.y + textHeight * 0;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d151,
				descirption.getMinScreenResolution());
		y = topleft.y + textHeight * 1;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d236,
				descirption.getSize());
		y = topleft.y + textHeight * 2;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d152,
				descirption.getFluid());
		y = topleft.y + textHeight * 3;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d153,
				descirption.getLogo());
		y = topleft.y + textHeight * 4;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d154,
				descirption.getHeaderPic());
		y = topleft.y + textHeight * 5;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d155,
				descirption.getNavigation());
		// The additional row is drawn only when its text is not blank.
		if (descirption.getAdditional().trim().isEmpty()) {
			return;
		}
		y = topleft.y + textHeight * 6;
		drawDescriptionText(gc, topleft.x, y, gapX, Messages.d156,
				descirption.getAdditional());
	}

	private void drawDescriptionText(GC gc, int x, int y, int gapX,
			String description, String text) {
		gc.drawText(description, x, y, true);
		gc.drawText(text, x + gapX, y, true);
	}

	private void drawDesignImage(GC gc) {
		gc.drawImage(fImage, fImageX, fyOffset);
	}

	private void drawDesignImageReflection(GC gc) {
		Transform transform = new Transform(gc.getDevice());
		try {
			// This matrix maps (x, y) to (x, -y), flipping everything drawn vertically.
			transform.setElements(1, 0, 0, -1, 0, 0);
			gc.setTransform(transform);
			Rectangle imageBounds = fImage.getBounds();
			// With image height h the destination top is -(fyOffset + 7 + 2h), which lands on
			// screen between fyOffset + h + 7 and fyOffset + 2h + 7. The image's bottom rows,
			// where the faded copy is most opaque, therefore sit nearest the original.
			gc.drawImage(fFadedImage, fImageX, -1
					* (fyOffset + MIRROR_GAB + imageBounds.height)
					- imageBounds.height);
		} finally {
			transform.dispose();
			// Resetting the transform keeps the theme list and description text from being drawn
			// upside down.
			gc.setTransform(null);
		}
	}

	private void drawSelectedTheme(GC gc, Theme theme, int texty, int y) {
		Color oldColor = gc.getBackground();
		gc.setBackground(getWhite(gc));
		// Right-pointing arrow whose tip is 3 px left of the name at the text's vertical middle,
		// with a base 14 px tall.
		gc.fillPolygon(new int[] {theme.fX - 3, y + texty, theme.fX - 10,
				y + texty - 7, theme.fX - 10, y + texty + 7 });
		Font oldFont = gc.getFont();
		gc.setFont(fDesignNameFont);
		// The design name is placed 64 px above the preview image.
		gc.drawText(theme.fTheme.getDesignName(), theme.fX - 3, fyOffset - 64,
				true);
		gc.setFont(oldFont);
		gc.setBackground(oldColor);
	}

	private int getMaxTextGap(GC gc) {
		int width = SWTHelper.getTextWidth(gc, Messages.d151);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d236), width);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d152), width);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d153), width);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d154), width);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d155), width);
		width = Math.max(SWTHelper.getTextWidth(gc, Messages.d156), width);
		// Widest label plus 31 px, so every value column starts at the same x.
		return width + 31;
	}

	private Theme getThemeFromMouse(MouseEvent e) {
		// The explicit -1 is needed because integer division truncates toward zero and would map
		// points up to 29 px above the list onto row 0. For example, with fyOffset 100 and e.y 165
		// the row is 65 / 30 = 2.
		int lineIndex = e.y < fyOffset ? -1 : (e.y - fyOffset) / THEME_LINE_HEIGHT;
		// Only a right edge is checked, at x < 140, so anything left of the names also counts as a
		// hit.
		boolean inThemeBounds = e.x - X_OFFSET - THEME_LINE_WIDTH < 0;
		if (lineIndex < fThemeEntries.size() && lineIndex >= 0
				&& inThemeBounds) {
			return fThemeEntries.get(lineIndex);
		}
		return null;
	}

	private Color getWhite(GC gc) {
		return gc.getDevice().getSystemColor(SWT.COLOR_WHITE);
	}

	private void paint(PaintEvent event) {
		if (fImage == null) {
			return;
		}
		GC gc = event.gc;
		drawBackground(gc);
		drawDesignImage(gc);
		drawDesignImageReflection(gc);
		gc.setFont(fThemeListFont);
		gc.setForeground(fThemeFontColor);
		for (Theme theme : fThemeEntries) {
			Point textSize = gc.textExtent(theme.getName());
			int texty = textSize.y / 2;
			int y = theme.fY + fyOffset;
			// The selected and hovered states are independent, so one entry can show both the
			// arrow and the hover colour.
			if (theme == fSelectedTheme) {
				drawSelectedTheme(gc, theme, texty, y);
			}
			if (theme == fLastHoverTheme) {
				gc.setForeground(fThemeHoverFontColor);
				gc.drawText(theme.getName(), theme.fX, y, true);
				// The normal colour is restored so the entries after the hovered one are not
				// tinted.
				gc.setForeground(fThemeFontColor);
			} else {
				gc.drawText(theme.getName(), theme.fX, y, true);
			}
		}
		drawDescription(gc);
	}

	private void setActiveEntry(Theme theme) {
		setImage(theme.getPreviewImage());
		fSelectedTheme = theme;
		redraw();
	}

	private void setImage(ImageDescriptor desc) {
		// Each selection replaces both images, so the old ones are released first.
		disposeImages();
		ImageData data = desc.getImageData();
		fImage = new Image(Display.getDefault(), data);
		// Centres the image inside the fixed area, then shifts it 40 px up. For example, a height
		// of 300 gives (614 - 300) / 2 - 40 = 117, and a width of 500 gives fImageX = (770 - 500)
		// / 2 + 35 = 170.
		fyOffset = (CLIENT_AREA.height - (fImage.getBounds().height * 1)) / 2
				- 40;
		fImageX = (CLIENT_AREA.width - fImage.getBounds().width) / 2 + 35;
		int width = data.width;
		int height = data.height;
		// Alpha is 0 up to two thirds of the height; after that fade runs from 0 toward 1, and
		// alpha = fade³ × 150 stays below 150. For example, with h = 300, row 250 gets 0.5³ × 150
		// ≈ 18 and row 299 gets about 145.
		double fadeHeight = height / 3.0;
		// reflection: top two thirds transparent, last third fades in cubically
		byte[] alphaData = new byte[height * width];
		for (int y = 0; y < height; y++) {
			byte[] alphaRow = new byte[width];
			for (int x = 0; x < width; x++) {
				if (y <= fadeHeight * 2) {
					alphaRow[x] = 0;
				} else {
					double fade = (y / fadeHeight - 2);
					alphaRow[x] = (byte) (fade * fade * fade * 150);
				}
			}
			// Copies each row into the row-major alpha buffer at offset y * width.
			System.arraycopy(alphaRow, 0, alphaData, y * width, width);
		}
		// fImage was created before this assignment, so only fFadedImage carries the fade.
		data.alphaData = alphaData;
		fFadedImage = new Image(Display.getDefault(), data);
	}

}
