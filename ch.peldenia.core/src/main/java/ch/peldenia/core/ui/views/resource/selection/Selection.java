/*
 * Stores a set of selected indices, sorted, together with the index selected last. It is used to
 * hand a selection out of the selection model and back into it.
 */
package ch.peldenia.core.ui.views.resource.selection;

import java.util.Arrays;

/**
 * An unchangeable selection. The last of the given indices counts as the one selected last.
 */
public final class Selection implements ISelection {

	private final int[] fIndices;
	private final int fLastSelected;

	public Selection(int... indices) {
		// The last given index, before sorting, becomes the last selected one. For example, new
		// Selection(5, 2) gives indices [2, 5] and last selected 5; no indices give -1.
		this(indices, indices.length == 0 ? -1 : indices[indices.length - 1]);
	}

	public Selection(int[] indices, int lastSelected) {
		// Cloned before sorting, so the caller's array keeps its order and later changes to it do
		// not reach this selection.
		fIndices = indices.clone();
		Arrays.sort(fIndices);
		fLastSelected = lastSelected;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Selection)) {
			return false;
		}
		Selection other = (Selection) obj;
		return fLastSelected == other.fLastSelected && Arrays.equals(fIndices, other.fIndices);
	}

	@Override
	public int[] getIndices() {
		// A copy is returned, so callers cannot change the stored indices.
		return fIndices.clone();
	}

	@Override
	public int getLastSelected() {
		return fLastSelected;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(fIndices) * 31 + fLastSelected;
	}
}
