/*
 * String view of a local and a remote working directory that a location handler reads and sets.
 */
package ch.peldenia.publish.ftp;

public interface IDirLocation {

	public abstract String getLocalDir();

	public abstract String getRemoteDir();

	public abstract void setLocalDir(String dir);

	public abstract void setRemoteDir(String dir);

}
