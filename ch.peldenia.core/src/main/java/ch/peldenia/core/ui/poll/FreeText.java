/*
 * Labelled text-input poll entry; the big flag chooses between a multi-line and a single-line
 * field.
 */
package ch.peldenia.core.ui.poll;

public class FreeText implements IPollFormEntry {

	private final String fLabel;
	/**
	 * Defaults to true; the reader and Email set it otherwise.
	 */
	private boolean fIsBig = true;

	public FreeText(final String label) {
		super();
		this.fLabel = label;
	}

	@Override
	public void accept(final IPollFormVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String getLabel() {
		return this.fLabel;
	}

	public boolean isBig() {
		return this.fIsBig;
	}

	public void setBig(final boolean isBig) {
		this.fIsBig = isBig;
	}


}
