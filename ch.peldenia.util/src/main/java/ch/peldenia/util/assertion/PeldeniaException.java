package ch.peldenia.util.assertion;

/**
 * Unchecked exception of the application. Besides its internal message it carries a message
 * for the user, which is the internal message unless one is given.
 */
public class PeldeniaException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String fUIMessage;

	public PeldeniaException(String message) {
		super(message);
		fUIMessage = null;
	}

	public PeldeniaException(String message, String uiMessage) {
		super(message);
		fUIMessage = uiMessage;
	}

	public PeldeniaException(String message, Throwable cause) {
		super(message, cause);
		fUIMessage = null;
	}

	public PeldeniaException(Throwable cause) {
		super(cause);
		fUIMessage = null;
	}

	/**
	 * @return the message to show to the user
	 */
	public String getUIMessage() {
		if (fUIMessage != null) {
			return fUIMessage;
		}
		String message = getLocalizedMessage();
		return message == null ? "" : message;
	}

}
