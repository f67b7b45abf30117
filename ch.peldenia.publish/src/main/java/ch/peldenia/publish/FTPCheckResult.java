/*
 * Declares the four check categories that errors and warnings are filed under.
 */
package ch.peldenia.publish;

public final class FTPCheckResult {

	public enum CheckType {connection, phpVersion, gdLib, mbString}

	public void addError(final CheckType type, final String message) {
	}

	public void addWarning(final CheckType type, final String message) {
	}

	public boolean hasProblem() {
		return true;
	}

}
