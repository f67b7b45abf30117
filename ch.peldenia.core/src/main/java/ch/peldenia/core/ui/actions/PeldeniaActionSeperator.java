package ch.peldenia.core.ui.actions;

/**
 * Stands for a separator in an action list: on the toolbar it becomes a separator in its toolbar
 * group, on a menu a separator in the group of its position hint. It never runs.
 */
public class PeldeniaActionSeperator extends AbstractPeldeniaAction<IActionContext> {

	/**
	 * A separator for context menus only, in the group of the given hint.
	 */
	public PeldeniaActionSeperator(final PositionHint hint) {
		this(null, false, true);
		setPositionHint(hint);
	}

	/**
	 * A separator that is shown on the menu.
	 * 
	 * @param toolBarGroupId
	 *            the toolbar group, may be null if not visible on the toolbar
	 * @param visibleOnToolbar
	 *            true to show the separator on the toolbar
	 */
	public PeldeniaActionSeperator(final String toolBarGroupId, final boolean visibleOnToolbar) {
		this(toolBarGroupId, visibleOnToolbar, true);
	}

	public PeldeniaActionSeperator(final String toolBarGroupId, final boolean visibleOnToolbar,
			final boolean visibleOnMenu) {
		setToolBarGroupId(toolBarGroupId);
		setVisibleOnToolbar(visibleOnToolbar);
		setVisibleOnMenu(visibleOnMenu);
		setEnabled(false);
	}

	@Override
	public void update() {
		// a separator has no state
	}
}
