/*
 * Collects text in a StringWriter. asWriter hands out that same writer, so templates write into it
 * and appended lines join their output.
 */
package ch.peldenia.core.util.freemarker;

import ch.peldenia.core.util.freemarker.IWriteableStream;
import ch.peldenia.util.io.StreamUtil;

import java.io.StringWriter;

public final class WriteableStream implements IWriteableStream {

	private final StringWriter fWriter;

	public WriteableStream() {
		this(new StringWriter());
	}

	public WriteableStream(final StringWriter pWriter) {
		fWriter = pWriter;
	}

	public IWriteableStream appendLine(final String pLine) {
		// Always ends lines with "\n", whatever the platform separator.
		fWriter.write(pLine + "\n");
		return this;
	}

	public StringWriter asWriter() {
		return fWriter;
	}

	public void close() {
		StreamUtil.close(fWriter);

	}
}
