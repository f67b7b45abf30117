/*
 * Places a relative path's parent directory under a local root and under a remote root, and
 * applies both to an IDirLocation. The roots are normalised once in the constructor.
 */
package ch.peldenia.publish.ftp;

import java.io.File;

public class LocationHandler implements ILocationHandler {

	private static final String DIR_SEPARATOR = "/"; //$NON-NLS-1$

	private final String fLocalRoot;
	private String fRemoteRoot;

	public LocationHandler(final String localRoot, final String remoteRoot) {
		// The local root always ends with the platform separator. The remote root always starts
		// and ends with "/", so "site" becomes "/site/".
		fLocalRoot = localRoot.endsWith(File.separator) ? localRoot : localRoot + File.separator;
		fRemoteRoot = remoteRoot.endsWith(DIR_SEPARATOR) ? remoteRoot : remoteRoot + DIR_SEPARATOR;
		fRemoteRoot = fRemoteRoot.startsWith(DIR_SEPARATOR) ? fRemoteRoot : DIR_SEPARATOR + fRemoteRoot;
	}

	public String getRemoteRoot() {
		return fRemoteRoot;
	}

	public void handle(final IDirLocation location, final String fileName) {
		final String fileDir = extractParentDir(fileName);
		final String localDirToSet = fLocalRoot + fileDir;
		// Platform separators become "/" for the server; on Windows "img\a.png" gives the local
		// root plus "img" and remote "/site/img".
		final String remoteDirToSet = fRemoteRoot + fileDir.replace(File.separator, DIR_SEPARATOR);
		// Only the local directory is compared, so the remote one is changed only together with
		// it.
		if (location.getLocalDir().equals(localDirToSet)) return;
		location.setLocalDir(localDirToSet);
		location.setRemoteDir(remoteDirToSet);
	}

	private String extractParentDir(final String fileName) {
		// A leading separator is dropped so the parent stays relative. A root-level file has a
		// null parent, which becomes "", and both roots are used unchanged.
		final String name = fileName.startsWith(File.separator) ? fileName.substring(1) : fileName;
		final String result = new File(name).getParent();
		return result == null ? "" : result; //$NON-NLS-1$
	}





}
