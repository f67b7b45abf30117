package ch.peldenia.util.text;

/**
 * Base of classes that write text into a buffer.
 */
public class WriterBase {

	private final StringBuilder fWriter;

	public WriterBase() {
		this(new StringBuilder());
	}

	public WriterBase(StringBuilder writer) {
		fWriter = writer;
	}

	/**
	 * @return the buffer written to
	 */
	public StringBuilder getWriter() {
		return fWriter;
	}

	public void write(String text) {
		fWriter.append(text);
	}

}
