/*
 * Told the new server path by ServerPathModel before the model stores it.
 */
package ch.peldenia.core.properties.host;

public interface IHostSettingModelObserver {
	public void serverDirChanged(String dir);
}
