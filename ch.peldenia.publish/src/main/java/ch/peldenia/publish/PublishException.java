/*
 * Unchecked publish failure whose message is kept in its own field.
 */
package ch.peldenia.publish;

public class PublishException extends RuntimeException {

	private static final long serialVersionUID = 7386113081245185430L;
	/**
	 * This field is set only by the message constructors. After the no-argument or cause-only
	 * constructors, getMessage and getLocalizedMessage return null rather than the cause's text.
	 */
	private String fMessage;

	public PublishException() {
	}

	public PublishException(final String message) {
		super(message);
		this.fMessage = message;
	}

	public PublishException(final String message, final Throwable cause) {
		super(message, cause);
		this.fMessage = message;
	}

	public PublishException(final Throwable cause) {
		super(cause);
	}

	@Override
	public String getLocalizedMessage() {
		return fMessage;
	}

	@Override
	public String getMessage() {
		return fMessage;
	}

}
