package ch.peldenia.core.generator.css;

import ch.peldenia.core.util.freemarker.IWriteableStream;

/**
 * A CSS-Preprocessor can modify the CSS.
 */
public interface ICSSPreProcessor {
	/**
	 * Returns the possibly modified CSS; bPrint marks the print stylesheet.
	 */
	IWriteableStream process(final IWriteableStream cssContent, String userCSS, boolean bPrint);
}
