package ch.peldenia.util.io;

import ch.peldenia.util.assertion.Assert;
import ch.peldenia.util.assertion.PeldeniaIOException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class StreamUtil {

	/**
	 * Closes the stream, if there is one. A failure is logged.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			Assert.log(e);
		}
	}

	/**
	 * Copies every byte of in to out and closes both.
	 */
	public static void copyBinary(InputStream in, OutputStream out) {
		try {
			in.transferTo(out);
			out.flush();
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Copies every character of reader to writer and closes both.
	 */
	public static void copyCharacter(Reader reader, Writer writer) {
		try {
			reader.transferTo(writer);
			writer.flush();
		} catch (IOException e) {
			throw new PeldeniaIOException(e);
		} finally {
			close(reader);
			close(writer);
		}
	}

	private StreamUtil() {
	}

}
