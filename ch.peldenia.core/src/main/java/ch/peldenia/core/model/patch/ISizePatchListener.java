/*
 * Receives new values from SizePatchHandle, only when a setter actually changes them.
 */
package ch.peldenia.core.model.patch;

public interface ISizePatchListener {

	public void enabledChanged(boolean enabled);

	public void heightChanged(int newHeight);

	public void widthChanged(int newWidth);

}
