package ch.peldenia.util.ui.swt;

import org.eclipse.swt.widgets.Widget;

/**
 * Utility class to annotate a {@link Widget} with data that can be used in other tasks e.g. for
 * automated testing.
 */
public final class Tagger {

	/** default tag name */
	public static final String	DEFAULT_NAME_TAG	= "name";

	/**
	 * Tags the widget with an identifier.
	 * 
	 * @param widget
	 * @param ID
	 */
	public static void tag(Widget widget, String ID) {
		// Stores the ID under "name", so it can be read back with getData(DEFAULT_NAME_TAG).
		// Tagging the widget again replaces the ID.
		widget.setData(DEFAULT_NAME_TAG, ID);
	}

	/**
	 * Don't allow this class to be instantiated. It should only be used as static util.
	 */
	private Tagger() {
		super();
	}

}
