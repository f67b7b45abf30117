/*
 * Record of one test outcome: which test, its status and its message, with all fields set once in
 * the constructor.
 */
package ch.peldenia.publish.ftp.connection;

public class FTPTestResultInfo {

	private final FTPTest fType;


	private final String fMessage;
	private final FTPTestStatus fStatus;

	public FTPTestResultInfo(final FTPTest type, final FTPTestStatus status, final String message) {
		fType = type;
		fStatus = status;
		fMessage = message;
	}


	public String getMessage() {
		return fMessage;
	}

	public FTPTestStatus getStatus() {
		return fStatus;
	}

	public FTPTest getType() {
		return fType;
	}

}
