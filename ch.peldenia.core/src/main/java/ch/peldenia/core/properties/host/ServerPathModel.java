/*
 * Holds the server path being edited and reports changes to a single observer; subclasses decide
 * how apply persists the value.
 */
package ch.peldenia.core.properties.host;

import ch.peldenia.core.services.data.IUpdateTransaction;

public abstract class ServerPathModel {
	private String fValue;
	private IHostSettingModelObserver fObserver;
	
	public ServerPathModel(final String initValue) {
		fValue = initValue;
	}
	
	public abstract void apply(IUpdateTransaction transaction);

	public String getServerValue() {
		return fValue;
	}

	public void setObserver(final IHostSettingModelObserver observer) {
		fObserver=observer;
	}

	/**
	 * Equal values return at once. Otherwise the observer receives the new path before fValue is
	 * stored, which lets a text-field observer compare against its own text to stop re-entry.
	 */
	public void setServerDir(final String value) {
		if (fValue.equals(value)) {
			return;
		}
		if (fObserver != null) {
			fObserver.serverDirChanged(value);
		}
		fValue = value;
	}
}
