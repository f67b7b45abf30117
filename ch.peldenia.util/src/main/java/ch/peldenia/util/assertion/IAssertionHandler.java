package ch.peldenia.util.assertion;

/**
 * Receives what {@link Assert#log} reports.
 */
public interface IAssertionHandler {

	void log(String message);

	void log(Throwable t);

	void log(Throwable t, String message);

}
