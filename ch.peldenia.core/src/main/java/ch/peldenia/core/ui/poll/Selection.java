/*
 * Labelled radio-choice entry holding its options in insertion order. Adding enforces at most one
 * free option.
 */
package ch.peldenia.core.ui.poll;

import ch.peldenia.util.assertion.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Selection implements IPollFormEntry, Iterable<Option> {
	private final List<Option> fOptions = new ArrayList<Option>();
	private final String fLabel;

	public Selection(final String label) {
		super();
		this.fLabel = label;
	}

	@Override
	public void accept(final IPollFormVisitor visitor) {
		visitor.visit(this);
	}

	public void add(final Option option) {
		// Only a free option is checked. Adding a second one fails the assertion with this
		// selection's label, while ordinary options are never limited.
		if (option.isFreeOption()) {
			Assert.assertParam(!listContainsFreeOption(), new Object[] { "List already contains free option. Error in selection:\n ", this.fLabel });//$NON-NLS-1$
		}
		this.fOptions.add(option);
	}

	@Override
	public String getLabel() {
		return this.fLabel;
	}

	@Override
	public Iterator<Option> iterator() {
		return this.fOptions.iterator();
	}

	/**
	 * Linear scan over the options added so far.
	 */
	private boolean listContainsFreeOption() {
		for (final Option option : this.fOptions) {
			if (option.isFreeOption()) {
				return true;
			}
		}
		return false;
	}
}
