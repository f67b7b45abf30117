/*
 * Immutable choice in a Selection; a free option also gets a field for a typed answer. The
 * one-argument constructor makes an ordinary option.
 */
package ch.peldenia.core.ui.poll;

public class Option {
	private final String fLabel;
	private final boolean fIsFreeOption;

	public Option(final String label) {
		this(label, false);
	}

	public Option(final String Label, final boolean isFree) {
		this.fLabel = Label;
		this.fIsFreeOption = isFree;
	}

	public String getLabel() {
		return this.fLabel;
	}

	public boolean isFreeOption() {
		return this.fIsFreeOption;
	}

}
