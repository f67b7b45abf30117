/*
 * Provides the shared run of every tidy service: tidy buffers whatever a subclass's doTidy writes,
 * decodes those bytes as UTF-8 and closes the buffer, so a subclass only implements doTidy.
 */
package ch.peldenia.core.services.tidy;

import ch.peldenia.core.services.AbstractService;
import ch.peldenia.util.io.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class AbstractTidyService extends AbstractService implements
		ITidyService {

	@Override
	public final String tidy(final String aContent) {
		// Sized to the input's character count as a starting capacity, and grows if the output is
		// longer.
		final ByteArrayOutputStream aOut = new ByteArrayOutputStream(aContent
				.length());
		try {
			doTidy(aContent, aOut);
			return toStringUTF8(aContent, aOut);
		} finally {
			StreamUtil.close(aOut);
		}
	}

	private String toStringUTF8(final String SourceContent,
			final ByteArrayOutputStream aOut) {
		try {
			// If UTF-8 decoding is unsupported, the caller gets the untouched input back instead.
			return aOut.toString("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
			return SourceContent;
		}
	}

	protected abstract void doTidy(String aContent, OutputStream aOut);

}
