package ch.peldenia.presentation;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.ui.internal.preferences.AbstractPropertyListener;
import org.eclipse.ui.internal.preferences.IPropertyMap;

/**
 * The listener for theme property changes. It reads the tab colors and the tab
 * font from the theme and applies them to the presentation.
 */
public class DefaultThemeListener extends AbstractPropertyListener {

	/**
	 * The presentation whose colors and font are replaced on every update. State 1 gets the
	 * active-tab keys while the shell is active and the no-focus keys while it is inactive. States
	 * 0 and 2 get the inactive keys for both shell states.
	 */
	private final SimpleStackPresentation folder;
	/**
	 * Source of every key read in update(). A key without a value falls back to the default passed
	 * to the getter, so a color may end up null.
	 */
	private final IPropertyMap theme;

	/**
	 * Creates the listener for the given <code>folder</code> and stores the
	 * preferences in <code>theme</code>.
	 * 
	 * @param folder
	 *            The <code>SimpleStackPresentation</code> that shall be
	 *            influenced from this listener.
	 * @param theme
	 *            The preferences with the theming keys.
	 */
	public DefaultThemeListener(SimpleStackPresentation folder, IPropertyMap theme) {
		this.folder = folder;
		this.theme = theme;
	}

	/**
	 * @see org.eclipse.ui.internal.preferences.IPropertyListener#update()
	 */
	public void update() {
		// merge in the active tab settings
		folder.setColors(new DefaultTabFolderColors(
				getColor("org.eclipse.ui.workbench.ACTIVE_TAB_TEXT_COLOR", null), //$NON-NLS-1$
				new Color[] { getColor("org.eclipse.ui.workbench.ACTIVE_TAB_BG_START", null), //$NON-NLS-1$
						getColor("org.eclipse.ui.workbench.ACTIVE_TAB_BG_END", null) //$NON-NLS-1$
				}, new int[] { getInt("org.eclipse.ui.workbench.ACTIVE_TAB_PERCENT", 0) }, //$NON-NLS-1$
				getBoolean("org.eclipse.ui.workbench.ACTIVE_TAB_VERTICAL", true) //$NON-NLS-1$
		), 1, true);

		// merge in the active tab without focus settings
		folder.setColors(new DefaultTabFolderColors(
				getColor("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_TEXT_COLOR", null), //$NON-NLS-1$
				new Color[] { getColor("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_BG_START", null), //$NON-NLS-1$
						getColor("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_BG_END", null) //$NON-NLS-1$
				}, new int[] { getInt("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_PERCENT", 0) }, //$NON-NLS-1$
				getBoolean("org.eclipse.ui.workbench.ACTIVE_NOFOCUS_TAB_VERTICAL", true) //$NON-NLS-1$
		), 1, false);

		// merge in the inactive tab settings
		folder.setColors(new DefaultTabFolderColors(
				getColor("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR", null), //$NON-NLS-1$
				new Color[] { getColor("org.eclipse.ui.workbench.INACTIVE_TAB_BG_START", null), //$NON-NLS-1$
						getColor("org.eclipse.ui.workbench.INACTIVE_TAB_BG_END", null) //$NON-NLS-1$
				}, new int[] { getInt("org.eclipse.ui.workbench.INACTIVE_TAB_PERCENT", 0) }, //$NON-NLS-1$
				getBoolean("org.eclipse.ui.workbench.INACTIVE_TAB_VERTICAL", true) //$NON-NLS-1$
		), 0);

		// activation state 2 uses the inactive tab colors without a gradient
		folder.setColors(new DefaultTabFolderColors(
				getColor("org.eclipse.ui.workbench.INACTIVE_TAB_TEXT_COLOR", null), //$NON-NLS-1$
				new Color[] { getColor("org.eclipse.ui.workbench.INACTIVE_TAB_BG_START", null) }, //$NON-NLS-1$
				new int[] {}, true), 2);

		// A missing font key yields null here. setFont compares by identity, so the tab height is
		// only recomputed when the theme hands over a different Font object.
		folder.setFont((Font) theme.getValue("org.eclipse.ui.workbench.TAB_TEXT_FONT", //$NON-NLS-1$
				Font.class));
	}

	/**
	 * Gets a boolean value from the attached theme.
	 * 
	 * @param id
	 *            The id of the value
	 * @param defaultValue
	 *            The default value
	 */
	private boolean getBoolean(String id, boolean defaultValue) {
		Boolean result = (Boolean) theme.getValue(id, Boolean.class);
		// Absent key: the default comes from update(), which passes true for every _VERTICAL key.
		if (result == null) {
			return defaultValue;
		}
		return result.booleanValue();
	}

	/**
	 * Gets a <code>Color</code> from the attached theme.
	 * 
	 * @param id
	 *            The id of the value
	 * @param defaultValue
	 *            The default value
	 */
	private Color getColor(String id, Color defaultValue) {
		Color value = (Color) theme.getValue(id, Color.class);
		return value == null ? defaultValue : value;
	}

	/**
	 * Gets a int value from the attached theme.
	 * 
	 * @param id
	 *            The id of the value
	 * @param defaultValue
	 *            The default value
	 */
	private int getInt(String id, int defaultValue) {
		// The gradients in update() have two colors and so get one percentage each, because
		// CTabFolder wants one entry fewer than there are colors.
		Integer result = (Integer) theme.getValue(id, Integer.class);
		// Absent key: update() passes 0 as the fallback percentage.
		if (result == null) {
			return defaultValue;
		}
		return result.intValue();
	}
}
