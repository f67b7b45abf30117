/*
 * Names each check a connection test reports on, together with a default message. A test whose
 * default is empty, such as common or remoteDir, gets no placeholder. Every other test starts as
 * unknown in a new FTPTestResult until a check replaces it.
 */
package ch.peldenia.publish.ftp.connection;

import ch.peldenia.publish.nls.Messages;

import java.util.Map;

public enum FTPTest {
	common(""), //$NON-NLS-1$
	connect(Messages.pup_44),
	remoteDir(""), //$NON-NLS-1$
	phpUpload(Messages.pup_45),
	phpVersion(Messages.pup_46),
	mbstring(Messages.pup_48),
	gdlib(Messages.pup_47),	
	sqlite(Messages.pub_65),
	pcre(Messages.pub_66),
	iconv(Messages.pub_71);

	private final String fDefaultMessage;

	private FTPTest(final String defaultMessage) {
		fDefaultMessage = defaultMessage;
	}

	
	/**
	 * put replaces any entry already stored for this test.
	 */
	public void addTestReultInfoIfDefault(final Map<FTPTest, FTPTestResultInfo> result) {
		if (fDefaultMessage.isEmpty()) return;
		result.put(this, new FTPTestResultInfo(this, FTPTestStatus.unknown, getDefaultMessage()));
	}

	public String getDefaultMessage() {
		return fDefaultMessage;
	}

}
