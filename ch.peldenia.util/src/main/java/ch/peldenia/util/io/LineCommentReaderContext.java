package ch.peldenia.util.io;

import ch.peldenia.util.assertion.Assert;

/**
 * Hands on every line except empty lines and comment lines (starting with "#").
 */
public class LineCommentReaderContext implements IReaderContext {

	private static final String COMMENT = "#";

	private final IReaderContext fContext;

	public LineCommentReaderContext(IReaderContext context) {
		Assert.assertParamNotNull(context, "context");
		fContext = context;
	}

	@Override
	public void handleLine(String line) {
		String trimmed = line.trim();
		if (trimmed.isEmpty() || trimmed.startsWith(COMMENT)) {
			return;
		}
		fContext.handleLine(line);
	}

}
