/*
 * Checked exception carrying a message, so callers must catch or declare it.
 */
package ch.peldenia.publish;

public class UploadPHPScriptException extends Exception  {
	public UploadPHPScriptException(String message) {
		super(message);
	}
}
