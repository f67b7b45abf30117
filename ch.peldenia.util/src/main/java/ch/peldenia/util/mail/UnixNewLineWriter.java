package ch.peldenia.util.mail;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A {@link PrintWriter} that ends lines with '\n' on every platform.
 */
public class UnixNewLineWriter extends PrintWriter {

	public UnixNewLineWriter(Writer out) {
		super(out);
	}

	@Override
	public void println() {
		write('\n');
	}

}
