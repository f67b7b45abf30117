package ch.peldenia.util.assertion;

/**
 * Unchecked wrapper of a failed read or write.
 */
public class PeldeniaIOException extends PeldeniaException {

	private static final long serialVersionUID = 1L;

	public PeldeniaIOException(String message) {
		super(message);
	}

	public PeldeniaIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public PeldeniaIOException(Throwable cause) {
		super(cause);
	}

}
