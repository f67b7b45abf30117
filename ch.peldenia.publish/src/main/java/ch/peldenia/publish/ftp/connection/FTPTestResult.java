/*
 * Gathers one status and message per FTPTest, kept in an EnumMap that iterates in declaration
 * order. The map starts with unknown placeholders taken from each test's default. Every add call
 * replaces the entry for its test, so a test reported twice keeps only the last report.
 * countResult and iteration include the placeholders.
 */
package ch.peldenia.publish.ftp.connection;

import ch.peldenia.util.text.StringUtil;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.Map;

public final class FTPTestResult implements Iterable<FTPTestResultInfo> {


	/**
	 * Filled at construction, so placeholders exist before any check runs.
	 */
	private final Map<FTPTest, FTPTestResultInfo> fInfos = createDefaultMap();
	private String fServerPath;
	/**
	 * Set only by addError; a later success for the same test does not clear it.
	 */
	private boolean fHasError;

	public void addError(final FTPTest type, final String message) {
		addTestInfo(type, FTPTestStatus.error, message);
		fHasError = true;
	}

	public void addSuccess(final FTPTest type, final String message) {
		addTestInfo(type, FTPTestStatus.success, message);
	}


	public void addWarning(final FTPTest type, final String message) {
		addTestInfo(type, FTPTestStatus.warning, message);
	}



	/**
	 * Includes unknown placeholders, not only reported results.
	 */
	public int countResult() {
		return fInfos.size();
	}

	public FTPTestResultInfo getFTPTestResultInfo(final FTPTest test) {
		return fInfos.get(test);
	}

	public String getServerPath() {
		return fServerPath;
	}

	public boolean hasError() {
		return fHasError;
	}

	public Iterator<FTPTestResultInfo> iterator() {
		return fInfos.values().iterator();
	}




	public void setServerPath(final String serverPath) {
		fServerPath = StringUtil.removeTrailingSlash(serverPath);

	}


	private void addTestInfo(final FTPTest type, final FTPTestStatus status, final String message) {
		fInfos.put(type, new FTPTestResultInfo(type, status, message));
	}

	private Map<FTPTest, FTPTestResultInfo> createDefaultMap() {
		final Map<FTPTest, FTPTestResultInfo> result = new EnumMap<FTPTest, FTPTestResultInfo>(FTPTest.class);
		for (final FTPTest ftpTest : FTPTest.values()) {
			ftpTest.addTestReultInfoIfDefault(result);
		}
		return result;
	}



}
