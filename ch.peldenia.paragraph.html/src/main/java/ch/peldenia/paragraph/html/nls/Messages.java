package ch.peldenia.paragraph.html.nls;

import ch.peldenia.core.nls.CustomNLS;

public class Messages extends CustomNLS {
	private static final String BUNDLE_NAME = "ch.peldenia.paragraph.html.nls.I18n"; //$NON-NLS-1$

	// Bundle initializer
	static {
		// Binds the I18n bundle to this class when it is first used.
		initializeMessages(BUNDLE_NAME, Messages.class);
	}

	//Bundle constructor
	private Messages() {
		// Cannot be instantiate!
	}
}
