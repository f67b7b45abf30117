/*
 * Font-face combo for the text composer. prepareCombo reads font-list lines through
 * FileIO.readUTF8Files, given a project config path and a bundled path. It keys each line by its
 * text with ", " collapsed to "," and adds a padded display label for each key in sorted order,
 * recording each entry's combo index. Selecting an entry sets its key as the composer's font face,
 * while cursor moves map the composer's face back to a combo index, falling back to 0.
 * prepareCombo must run before the other two methods, because they read fFontList.
 */
package ch.peldenia.paragraph.text.ui.actions;

import ch.peldenia.api.util.path.IPathResolverService;
import ch.peldenia.core.services.data.InjectorProvider;
import ch.peldenia.paragraph.text.ui.FontFamily;
import ch.peldenia.util.io.FileIO;
import ch.peldenia.util.io.IReaderContext;
import ch.peldenia.util.io.LineCommentReaderContext;
import ch.peldenia.util.ui.swt.SWTHelper;

import com.solbera.swt.composer.ISelection;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Combo;

public class FontFaceAction extends AbstractFontAction {

	public static final String ID = "ch.peldenia.paragraph.text.fontFace";

	/**
	 * Display data for one font list: the padded label and the position of the entry in the combo.
	 */
	private static class GUIInfo {
		/**
		 * Pixel width that the first font name plus its padding should reach.
		 */
		private static final int MAX_TEXT_WIDTH = 100;

		private final String fGUIString;

		private int fIndexInControl;

		/**
		 * Fix alignment problem in the combo by replacing the first comma
		 * with spaces, so that the first Font name takes up about the same
		 * width as any other first Font name.
		 * 
		 * @param _composerString
		 *            the string to convert
		 * @param _gc
		 *            Graphical context of the widget in which the text will be
		 *            displayed.
		 */
		public GUIInfo(final String _composerString, final GC _gc) {
			// Each comma first gets a following space, so "Arial,Helvetica" becomes "Arial,
			// Helvetica"; a line with no comma is shown unchanged.
			StringBuilder builder = new StringBuilder(_composerString.replace(
					",", ", "));
			int indexOfComma = builder.indexOf(",");
			if (indexOfComma < 0) {
				fGUIString = _composerString;
				return;
			}

			String firstText = builder.substring(0, indexOfComma);
			int textWidth = SWTHelper.getTextWidth(_gc, firstText);

			// pixels still missing up to MAX_TEXT_WIDTH
			int currentWidth = MAX_TEXT_WIDTH - textWidth;
			// A first name that is already as wide as the limit, or wider, is left without
			// padding.
			if (currentWidth <= 0) {
				fGUIString = _composerString;
				return;
			}

			int spaceLength = SWTHelper.getTextWidth(_gc, " ");
			// Integer division rounds down: for example, 100 - 62 = 38 missing pixels with 3-pixel
			// spaces gives 12 spaces.
			int spaceCount = currentWidth / spaceLength;
			// Only the first comma is replaced. "Verdana, Helvetica, sans-serif" becomes
			// "Verdana", then the padding, then " Helvetica, sans-serif", and the later commas
			// stay.
			builder.deleteCharAt(indexOfComma);
			builder.insert(indexOfComma, StringUtils.repeat(" ", spaceCount));
			fGUIString = builder.toString();
		}

		protected final String getGUIString() {
			return fGUIString;
		}

		protected final int getIndexInControl() {
			return fIndexInControl;
		}

		protected final void setIndexInControl(final int _indexInControl) {
			fIndexInControl = _indexInControl;
		}
	}

	/**
	 * Used when the composer reports an empty face; it is written without spaces so that it has
	 * the same form as the map keys.
	 */
	private static final String DEFAULT_FONT_FACE = "Verdana,Helvetica,sans-serif";

	private static final String FONTLIST_WFL = "fontlist.wfl";

	private static final int MAX_VISIBLE_ITEM_COUNT = 15;

	/**
	 * The TreeMap keeps the keys alphabetical, and that order becomes the combo order.
	 */
	private Map<String, GUIInfo> fFontList;

	private static IReaderContext createContext(
			final Map<String, GUIInfo> _fontFaces, final GC _gc) {
		return new LineCommentReaderContext(new IReaderContext() {
			@Override
			public void handleLine(final String _line) {
				// Lines that differ only by spaces after commas share one key, and a later
				// duplicate line replaces the earlier entry.
				_fontFaces.put(_line.replace(", ", ","), new GUIInfo(_line, _gc));
			}
		});
	}

	private static Map<String, GUIInfo> createFontFaceList(final GC _gc) {
		Map<String, GUIInfo> fontFaces = new TreeMap<String, GUIInfo>();
		FileIO.readUTF8Files(
				InjectorProvider.getInstance(IPathResolverService.class),
				createContext(fontFaces, _gc), "@project:/config/"
						+ FONTLIST_WFL,
				"@ch.peldenia.paragraph.text.ui:/ch/peldenia/paragraph/text/ui/"
						+ FONTLIST_WFL);
		return fontFaces;
	}

	@Override
	protected void comboValueChanged(final int _selectionIndex,
			final String _selectionText) {
		// Linear search for the entry whose recorded index equals the selection; if nothing
		// matches, the font face is left unchanged.
		for (Map.Entry<String, GUIInfo> current : fFontList.entrySet()) {
			if (current.getValue()
       	        .getIndexInControl() == _selectionIndex) {
				getContext().getComposer().setFontFace(
						current.getKey());
				return;
			}
		}
	}

	@Override
	protected int cursorPositionChanged(final ISelection _selection) {
		String fontFace = getContext().getComposer()
				.getFontFace();
		if (fontFace == null) { // no combo value...
			return 0;
		}

		// an empty font face stands for the default font face
		if (fontFace.isEmpty()) {
			fontFace = DEFAULT_FONT_FACE;
		}

		// A face that is not in the list selects the first combo entry, index 0, as a null face
		// does.
		GUIInfo info = fFontList.get(fontFace);
		if (info == null) {
			return 0;
		}
		return info.getIndexInControl();
	}

	@Override
	protected String getTagIdentifier() {
		return FontFamily.class.getName();
	}

	@Override
	protected void prepareCombo(final Combo _combo) {
		// The GC is needed only to measure text widths while the list is built, and it is disposed
		// even if loading throws.
		GC gc = new GC(_combo);
		try {
			fFontList = createFontFaceList(gc);
		} finally {
			gc.dispose();
		}
		// Indices start at 0 and follow the TreeMap iteration order, which is also the order in
		// which the items are added to the combo.
		int index = -1;
		for (Map.Entry<String, GUIInfo> current : fFontList.entrySet()) {
			GUIInfo guiInfo = current.getValue();
			_combo.add(guiInfo.getGUIString());
			index += 1;
			guiInfo.setIndexInControl(index);
		}
		// Shows at most 15 rows before scrolling, or fewer when the list is shorter.
		_combo.setVisibleItemCount(Math.min(fFontList.size(),
				MAX_VISIBLE_ITEM_COUNT));
		_combo.setLayoutData("wmax 120px");
	}
}
