package ch.peldenia.core.ui.views.resource.selection;

/**
 * Whether one or several elements can be selected.
 */
public enum SelectionMode {
	single(false),
	multi(true);

	private final boolean fMultiSelection;

	private SelectionMode(boolean multiSelection) {
		fMultiSelection = multiSelection;
	}

	public ISelectionModel createModel(ISelectionModelContext context) {
		return new SelectionModel(context, fMultiSelection);
	}
}
