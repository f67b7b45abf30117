/*
 * Text-only poll entry whose text serves as its label; the form builder adds no input for it.
 */
package ch.peldenia.core.ui.poll;

public class InfoText implements IPollFormEntry {

	private final String fText;

	public InfoText(final String infoText) {
		super();
		this.fText = infoText;
	}

	@Override
	public void accept(final IPollFormVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String getLabel() {
		return this.fText;
	}

}
