/*
 * One-line free-text entry labelled Messages.d181, routed to the visitor's Email overload.
 */
package ch.peldenia.core.ui.poll;

import ch.peldenia.core.nls.Messages;

public class Email extends FreeText implements IPollFormEntry {

	public Email() {
		super(Messages.d181);
		setBig(false);
	}

	@Override
	public void accept(final IPollFormVisitor visitor) {
		visitor.visit(this);
	}

}
