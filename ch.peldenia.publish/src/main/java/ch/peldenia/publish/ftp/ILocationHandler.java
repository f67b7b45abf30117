/*
 * Maps a relative file path onto a local and remote directory pair and exposes the remote root.
 */
package ch.peldenia.publish.ftp;

public interface ILocationHandler {

	public abstract String getRemoteRoot();

	public abstract void handle(IDirLocation location, String fileName);

}
