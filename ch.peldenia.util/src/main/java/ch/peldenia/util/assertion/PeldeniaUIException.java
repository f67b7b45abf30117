package ch.peldenia.util.assertion;

/**
 * An error whose message is meant for the user.
 */
public class PeldeniaUIException extends PeldeniaException {

	private static final long serialVersionUID = 1L;

	public PeldeniaUIException(String message) {
		super(message);
	}

	public PeldeniaUIException(String message, Throwable cause) {
		super(message, cause);
	}

}
